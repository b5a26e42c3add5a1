/*
 * Tests the login flow from App.main onward: the login frame's user list, the forced password
 * change on first login, password checks, leaving the program, permission and plan checks, and
 * dragging dialogs. Each test starts from a fresh test database and ends by closing all windows
 * and switching the paid plan off.
 */
package login;

import static org.junit.jupiter.api.Assertions.*;
import static support.Ui.*;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.security.Permission;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import database.Database;
import main.App;
import plan.PaidPlan;
import support.TestDb;
import ui.task.BackgroundTask;
import ui.task.TaskRunner;

class LoginTest
{
	@BeforeEach
	void setUp() throws Exception
	{
		TestDb.fresh();
	}

	@AfterEach
	void tearDown() throws Exception
	{
		closeAll();
		PaidPlan.set(false);
	}

	/**
	 * Starts the program as from the command line and returns the LoginFrame that the window
	 * helper finds.
	 */
	static LoginFrame start() throws Exception
	{
		App.main(new String[0]);
		return window(LoginFrame.class);
	}

	/**
	 * Sets the text of the index-th password field inside c on the event thread.
	 */
	static void type(java.awt.Container c, int index, String text) throws Exception
	{
		JPasswordField field = all(c, JPasswordField.class).get(index);
		edt(() -> field.setText(text));
	}

	@Test
	void startListsTheLocalLogins() throws Exception
	{
		// The fresh database lists admin as the first login.
		assertEquals("admin", start().loginSelector.getItemAt(0));
	}

	@Test
	void firstLoginAsksForANewPassword() throws Exception
	{
		// The fresh admin must set a new password before entering. Voltar returns to the login
		// frame, and Entrar reopens the dialog.
		click(start(), "Entrar");
		click(window(NewPasswordDialog.class), "Voltar");
		click(window(LoginFrame.class), "Entrar");
		NewPasswordDialog d = window(NewPasswordDialog.class);
		// An empty or mismatched entry is refused with its message. Pressing Enter in a password
		// field then saves "abc", closes the dialog, and brings back the login frame.
		click(d, "Salvar");
		assertEquals("Digite a nova senha.", message());
		type(d, 0, "abc");
		type(d, 1, "abd");
		click(d, "Salvar");
		assertEquals("As senhas digitadas não são iguais.", message());
		type(d, 1, "abc");
		JPasswordField f = find(d, JPasswordField.class, null);
		edt(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		window(LoginFrame.class);
		assertFalse(d.isShowing());
		assertEquals("abc", UserService.findByLogin("admin").getPassword());
	}

	@Test
	void onlyTheRightPasswordOpensTheMainWindow() throws Exception
	{
		// With "abc" stored, a wrong password keeps the frame open. The right one replaces it with
		// the main window holding the tabs, and admin gains permission 3.
		UserService.savePassword(1, "abc");
		LoginFrame f = start();
		type(f, 0, "xyz");
		click(f, "Entrar");
		assertEquals("Senha incorreta.", message());
		assertTrue(f.isShowing());
		type(f, 0, "abc");
		click(f, "Entrar");
		edt(() -> {});
		assertTrue(App.mainFrame.isShowing());
		assertFalse(f.isShowing());
		assertTrue(App.mainFrame.isAncestorOf(App.tabs));
		assertTrue(UserService.hasPermission(3));
	}

	@Test
	@SuppressWarnings("removal")
	void leavingAwaitsTasksClosesEverythingAndExitsWithZero() throws Exception
	{
		UserService.setLoggedIn(UserService.findByLogin("admin"));
		LoginFrame f = start();
		Object[] seen = new Object[2];
		// The security manager turns System.exit into an exception that records the status, so the
		// test keeps running and can assert exit code 0. checkPermission is overridden to allow
		// every other check.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p) {}
			public void checkExit(int status)
			{
				seen[1] = status;
				throw new SecurityException("exit");
			}
		});
		try
		{
			// A half-second task starts just before Sair. Afterwards the test expects the task
			// done, the session cleared, the frame disposed, and the database still accepting an
			// update.
			later(() -> { TaskRunner.run(f, new BackgroundTask()
			{
				public Object runTask() throws exceptions.TaskException
				{
					try { Thread.sleep(500); } catch(InterruptedException e) {}
					seen[0] = "done";
					return null;
				}
			}); return null; });
			click(f, "Sair");
			// Waits up to about 5 seconds for the exit call.
			for(int i = 0; i < 100 && seen[1] == null; i++)
				Thread.sleep(50);
		}
		finally
		{
			System.setSecurityManager(null);
		}
		assertEquals(0, seen[1]);
		assertEquals("done", seen[0]);
		assertFalse(UserService.hasPermission(3));
		assertFalse(f.isDisplayable());
		assertEquals(1, Database.execute("update usuarios set senha = 'x' where id = 1", null));
	}

	@Test
	void accessChecksFollowPermissionsAndThePlan() throws Exception
	{
		// User ana gets permission 1 alone. Checking permission 2 shows a message naming the
		// missing right and returns false, while admin passes.
		Database.execute("insert into usuarios(id, login, nome) values(2, 'ana', 'Ana')", null);
		Database.execute("insert into permissoes values(2, 1)", null);
		UserService.setLoggedIn(UserService.findByLogin("ana"));
		assertTrue(AccessCheck.hasPermission(1, true));
		// Through later, the check can block on its message dialog while the test reads its text;
		// get() then yields the result.
		var denied = later(() -> AccessCheck.hasPermission(2, true));
		assertEquals("Usuário sem permissão:\nFinanceiro  :  Quitar contas a pagar", message());
		assertFalse(denied.get());
		UserService.setLoggedIn(UserService.findByLogin("admin"));
		assertTrue(AccessCheck.hasPermission(2, true));

		// Without the paid plan, the basic check and the check for a named feature both refuse,
		// and the second message mentions Premium. With the plan, all three checks pass.
		var basic = later(() -> AccessCheck.checkAccess(true));
		assertTrue(message().contains("requer um plano"));
		assertFalse(basic.get());
		var premium = later(() -> AccessCheck.checkAccess(true, "Filtrar"));
		assertTrue(message().contains("Premium"));
		assertFalse(premium.get());

		PaidPlan.set(true);
		assertTrue(AccessCheck.checkAccess(true));
		assertTrue(AccessCheck.checkFullAccess(true, null));
		assertTrue(AccessCheck.checkAccess(true, "Filtrar"));
	}

	@Test
	void dialogsMoveWhenDragged() throws Exception
	{
		// Pressing at (10,10) and dragging to (60,40) should move the dialog by the same offset,
		// 50 right and 30 down.
		NewPasswordDialog d = new NewPasswordDialog(UserService.findByLogin("admin"), true);
		edt(() -> d.setVisible(true));
		Point start = d.getLocation();
		edt(() -> {
			d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
			d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 60, 40, 1, false));
		});
		assertEquals(new Point(start.x + 50, start.y + 30), d.getLocation());
	}
}
