package ui.lookup;

import java.util.Vector;

/** Fornece os itens de um seletor. */
public interface LookupProvider
{
	/** @return os itens (LookupItem), ou null quando não há nenhum. */
	Vector loadItems();

	LookupItem findItem( String text );
}
