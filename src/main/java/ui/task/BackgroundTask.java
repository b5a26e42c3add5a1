package ui.task;

import exceptions.TaskException;

/**
 * Tarefa que o TaskRunner roda em segundo plano: runTask na thread da tarefa,
 * onFinished ou onError depois, na thread da interface.
 */
public abstract class BackgroundTask
{
	public abstract Object runTask()
		throws TaskException;

	protected void onFinished( Object result )
	{
	}

	public void onError( Exception ex )
	{
	}
}
