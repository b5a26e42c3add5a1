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
