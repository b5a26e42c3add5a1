/*
 * Holds a user row or a cloud account. Only password and cloudKey can change after construction;
 * the two can... methods derive reset rights from the stored fields.
 */
package login;

/**
 * Usuário do sistema (tabela usuarios), ou conta da nuvem no login online.
 */
public class User
{
	private final int id;
	private final String name;
	private final String email;
	private final String cpf;
	private String password;
	private final String resetCode;
	/**
	 * Local users read by UserService.findByLogin get null here.
	 */
	private final String backupCode;
	private final boolean administrator;
	private String cloudKey;

	public User( int id, String name, String email, String cpf, String password, String resetCode, String backupCode, boolean administrator )
	{
		this.id=id;
		this.name=name;
		this.email=email;
		this.cpf=cpf;
		this.password=password;
		this.resetCode=resetCode;
		this.backupCode=backupCode;
		this.administrator=administrator;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getEmail()
	{
		return email;
	}

	public String getCpf()
	{
		return cpf;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword( String password )
	{
		this.password=password;
	}

	public String getResetCode()
	{
		return resetCode;
	}

	public String getBackupCode()
	{
		return backupCode;
	}

	public void setCloudKey( String cloudKey )
	{
		this.cloudKey=cloudKey;
	}

	boolean isAdministrator()
	{
		return administrator;
	}

	/** Tem e-mail e código para resetar a senha cadastrados. */
	public boolean canReceiveResetCode()
	{
		// Both strings must be non-null and non-empty; for example an e-mail with an empty reset
		// code gives false.
		return email!=null && !email.isEmpty() && resetCode!=null && !resetCode.isEmpty();
	}

	/** Administrador com e-mail e CPF cadastrados. */
	public boolean canResetPassword()
	{
		// Example: an administrator with an e-mail but a null CPF gets false.
		return administrator && email!=null && !email.isEmpty() && cpf!=null && !cpf.isEmpty();
	}
}
