package login;

/** Uma função do sistema (tabela sistemas) e o seu módulo. */
public class UserInfo
{
	private final int module;
	private final String description;

	UserInfo( int module, String description )
	{
		this.module=module;
		this.description=description;
	}

	public int getModule()
	{
		return module;
	}

	public String getDescription()
	{
		return description;
	}
}
