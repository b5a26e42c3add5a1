package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program's windows the way a user does, from the test thread. */
public class Ui
{
	/** Waits up to 5 s for a showing window of the type. */
	public static <T extends Window> T window(Class<T> type) throws Exception
	{
		for(int i = 0; i < 100; i++)
		{
			for(Window w : Window.getWindows())
				if(type.isInstance(w) && w.isShowing() && (type != Window.class || find(w, JOptionPane.class, null) != null))
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("não abriu: " + type.getSimpleName());
	}

	/** Waits for an option pane, answers it (input may be null) and returns its message. */
	public static String answer(Object input, int option) throws Exception
	{
		JOptionPane pane = find(window(Window.class), JOptionPane.class, null);
		String message = String.valueOf(pane.getMessage());
		edt(() ->
		{
			if(input != null)
				pane.setInputValue(input);
			pane.setValue(option);
		});
		return message;
	}

	public static String message() throws Exception
	{
		return answer(null, JOptionPane.OK_OPTION);
	}

	/** Every component of the type inside c, in layout order. */
	public static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for(Component k : c.getComponents())
		{
			if(type.isInstance(k))
				found.add(type.cast(k));
			if(k instanceof Container)
				found.addAll(all((Container)k, type));
		}
		return found;
	}

	/** First component of the type (a button with the text, when given) inside c. */
	public static <T> T find(Container c, Class<T> type, String text)
	{
		for(T t : all(c, type))
			if(text == null || text.equals(((AbstractButton)t).getText()))
				return t;
		return null;
	}

	/** Clicks without waiting, as a modal dialog may open. */
	public static void click(Container c, String text)
	{
		AbstractButton b = find(c, AbstractButton.class, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Runs on the event thread without waiting for the result. */
	public static <T> CompletableFuture<T> later(Callable<T> job)
	{
		CompletableFuture<T> f = new CompletableFuture<>();
		SwingUtilities.invokeLater(() ->
		{
			try
			{
				f.complete(job.call());
			}
			catch(Exception ex)
			{
				f.completeExceptionally(ex);
			}
		});
		return f;
	}

	public static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	public static void closeAll() throws Exception
	{
		edt(() ->
		{
			for(Window w : Window.getWindows())
				w.dispose();
		});
		edt(() -> {}); // what ran under the closed modal dialogs ends before the next test
	}
}
