/*
 * Tests the forgotten-password and backup-restore paths of the login window by clicking through
 * real Swing windows from the test thread. Each test starts from a local database holding only the
 * admin user, while a cloud account folder for maria holds her account file and an H2 script
 * backup taken before the local data was replaced. Tests that need the program online reach it
 * through the local mail server on web.host or through the cloud folder, and they check results
 * through message panes, the dialogs that open, and the users stored afterwards.
 */
package login;

import static org.junit.jupiter.api.Assertions.*;
import static support.Ui.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import database.Database;
import mail.MailServer;
import ui.task.TaskRunner;
import support.TestDb;
import ui.fields.LimitedTextField;

class ResetRestoreTest
{
	static final String FORGOT = "<html><u>Esqueci a senha</u></html>";
	File account;

	@BeforeEach
	void setUp() throws Exception
	{
		TestDb.fresh();
		Database.execute("insert into usuarios(id, login, nome, senha) values(2, 'maria', 'Maria', 'm')", null);
		// The first database, which has maria, is dumped into the account folder as b1.sql; the
		// second fresh call then drops her locally, so she can only come back through a restore.
		File cloud = Files.createTempDirectory("nuvem").toFile();
		account = new File(cloud, "maria@loja.example");
		account.mkdirs();
		org.h2.tools.Script.process("jdbc:h2:file:" + System.getProperty("data.dir") + "/dados", "sa", "", new File(account, "b1.sql").getPath(), "", "");
		Files.writeString(new File(account, "conta.properties").toPath(), "nome=Maria\ncpf=52998224725\nsenha=segredo\ncodigo_backup=B-77\n");
		System.setProperty("cloud.dir", cloud.getPath());
		TestDb.fresh();
		Database.execute("update usuarios set email = 'a@loja.example', cpf = '529.982.247-25', senha = 'x' where id = 1", null);
	}

	@AfterEach
	void tearDown() throws Exception
	{
		closeAll();
		// Clearing web.host keeps the next test from seeing the mail server left running by the
		// local reset test.
		System.clearProperty("web.host");
	}

	/**
	 * The code goes into the first LimitedTextField and the CPF into the second, in layout order.
	 */
	static void fill(ForgotPasswordDialog d, String code, String cpf) throws Exception
	{
		edt(() -> {
			all(d, LimitedTextField.class).get(0).setText(code);
			all(d, LimitedTextField.class).get(1).setText(cpf);
		});
	}

	/**
	 * The dialog reached through the returned frame is checked against the cloud account for
	 * maria.
	 */
	static LoginFrame online() throws Exception
	{
		LoginFrame f = LoginTest.start();
		edt(() -> f.loginSelector.getEditor().setItem("maria@loja.example"));
		click(f, "Entrar");
		edt(() -> {});
		return window(LoginFrame.class);
	}

	@Test
	void smallOrOfflineResetGoesStraightToTheNewPassword() throws Exception
	{
		click(LoginTest.start(), FORGOT);
		assertSame(UserService.findByLogin("admin").getId(), window(NewPasswordDialog.class).user.getId());
		Database.execute("update usuarios set administrador = false", null);
		click(LoginTest.start(), FORGOT);
		assertTrue(message().startsWith("Entre em contato com um usuário do sistema"));
	}

	@Test
	void localResetMailsTheCodeAndChecksCodeAndCpf() throws Exception
	{
		int port;
		// The socket is closed at once so the free port it got can be handed to the mail server.
		try(ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		File mail = Files.createTempDirectory("mail").toFile();
		MailServer.main(new String[]{"" + port, mail.getPath()});
		System.setProperty("web.host", "http://127.0.0.1:" + port);
		// Unlike the first test, which has no usage rows, the 101 rows make the reset mail a code
		// rather than open the new password dialog directly.
		Database.execute("insert into usos select current_timestamp from system_range(1, 101)", null);
		String code = UserService.findByLogin("admin").getResetCode();

		click(LoginTest.start(), FORGOT);
		ForgotPasswordDialog d = window(ForgotPasswordDialog.class);
		File sent = new File(mail, "mensagens.txt");
		// The test waits up to 100 × 50 ms = 5 s for the mail to be written.
		for(int i = 0; i < 100 && !sent.exists(); i++)
			Thread.sleep(50);
		assertTrue(Files.readString(sent.toPath()).contains("\n" + code + "\n"));
		// Each row holds a code, a CPF and the start of the message expected when they are
		// refused.
		String[][] refused = {{"", "", "Digite o código"}, {code, "", "Preencha o CPF."}, {code, "529.982.247-24", "CPF inválido."},
			{code, "111.444.777-35", "O CPF que você digitou não é o do usuário"}, {"1", "52998224725", "Código inválido."}};
		for(String[] c : refused)
		{
			fill(d, c[0], c[1]);
			click(d, "Ok");
			assertTrue(message().startsWith(c[2]), c[2]);
		}
		// The leading space must not make the right code fail.
		fill(d, " " + code, "529.982.247-25");
		JTextField f = all(d, LimitedTextField.class).get(0);
		// Key code 10 is Enter, which must submit the dialog just as Ok does.
		edt(() -> f.dispatchEvent(new java.awt.event.KeyEvent(f, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, 10, '\n')));
		window(NewPasswordDialog.class);
		User admin = UserService.findByLogin("admin");
		assertEquals("", admin.getPassword());
		assertNotEquals(code, admin.getResetCode());
	}

	@Test
	void onlineLoginRestoresTheNewestBackupAndRestarts() throws Exception
	{
		LoginFrame f = online();
		assertEquals("maria@loja.example", f.user.getEmail());
		LoginTest.type(f, 0, "segredo");
		JButton entrar = find(f, JButton.class, "Entrar");
		// Two press and release pairs with click counts 1 and 2 make a double click. The window
		// check below fails if it starts a second restore.
		for(int i = 1; i <= 2; i++)
		{
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(entrar, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, i, false, MouseEvent.BUTTON1));
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(entrar, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, i, false, MouseEvent.BUTTON1));
		}
		assertTrue(message().startsWith("Backup restaurado"));
		for(int i = 0; i < 100 && TaskRunner.running().length > 0; i++)
			Thread.sleep(50);
		edt(() -> {});
		// After the restart, only one showing LoginFrame may remain.
		assertEquals(List.of(LoginFrame.class), Arrays.stream(Window.getWindows()).filter(Window::isShowing).map(Object::getClass).toList());
		assertEquals("maria", window(LoginFrame.class).loginSelector.getItemAt(1));

		// A broken script makes the restore fail. maria must still be found, because the earlier
		// restore brought her back.
		Files.writeString(new File(account, "b1.sql").toPath(), "nada;");
		closeAll();
		f = online();
		LoginTest.type(f, 0, "segredo");
		click(f, "Entrar");
		assertEquals("Falha ao restaurar backup da internet.", message());
		assertNotNull(UserService.findByLogin("maria"));
	}

	@Test
	void onlineResetChecksTheCloudCodeThenRestores() throws Exception
	{
		click(online(), FORGOT);
		click(window(ForgotPasswordDialog.class), "Cancelar");
		edt(() -> {});
		click(window(LoginFrame.class), FORGOT);
		ForgotPasswordDialog d = window(ForgotPasswordDialog.class);
		Properties p = new Properties();
		p.load(new FileReader(new File(account, "conta.properties")));
		// Each request rewrites codigo_reset, so the file holds the code from the second request,
		// which must also appear in emails.txt.
		assertTrue(Files.readString(new File(account, "emails.txt").toPath()).contains(p.getProperty("codigo_reset")));
		fill(d, "1", "52998224725");
		click(d, "Ok");
		assertTrue(message().startsWith("Código inválido."));
		fill(d, p.getProperty("codigo_reset"), "52998224725");
		click(d, "Ok");
		assertTrue(message().startsWith("Backup restaurado"));
		assertNotNull(UserService.findByLogin("maria"));
	}
}
