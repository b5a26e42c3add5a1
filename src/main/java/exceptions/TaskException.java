package exceptions;

/** Falha de uma tarefa em segundo plano. */
public class TaskException extends Exception
{
}
