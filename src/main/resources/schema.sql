create table if not exists fornecedores (
	id int primary key,
	nome varchar(200) not null
);

create table if not exists caixas (
	id int primary key,
	descricao varchar(200),
	data_abertura timestamp not null,
	valor_abertura bigint default 0 not null,
	fechado boolean default false not null
);

create table if not exists contas_a_pagar (
	id int primary key,
	descricao varchar(300) not null,
	id_fornecedor int references fornecedores(id),
	nota_fiscal varchar(60),
	data_nota_fiscal timestamp,
	observacao varchar(1000),
	id_junta_parcelas int,
	numero_da_parcela int,
	qtd_parcelas int,
	valor bigint,
	valor_total bigint,
	data_vencimento timestamp,
	data_quitacao timestamp,
	flag_quitacao_programada boolean default false not null,
	id_caixa int references caixas(id)
);

create table if not exists usuarios (
	id int primary key,
	login varchar(60) not null unique,
	nome varchar(200),
	email varchar(200),
	cpf varchar(20),
	senha varchar(200) default '' not null,
	codigo_reset varchar(20),
	administrador boolean default false not null
);

create table if not exists sistemas (
	id int primary key,
	modulo int not null,
	descricao varchar(200) not null
);

create table if not exists permissoes (
	id_usuario int not null references usuarios(id),
	id_sistema int not null references sistemas(id),
	primary key (id_usuario, id_sistema)
);

insert into usuarios (id, login, nome, senha, codigo_reset, administrador)
	select 1, 'admin', 'Administrador', '', cast(100000 + floor(rand() * 900000) as int), true
	where not exists (select 1 from usuarios);

insert into sistemas (id, modulo, descricao)
	select * from (values (1, 1, 'Contas a pagar'), (2, 1, 'Quitar contas a pagar'), (3, 2, 'Usuários')) s
	where not exists (select 1 from sistemas);

create table if not exists usos (
	data timestamp not null
);
