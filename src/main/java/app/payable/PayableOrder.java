/*
 * Keeps an id with a Money value that addValue accumulates into, and orders instances by ascending
 * id through compareTo.
 */
package app.payable;

import uteis.Money;

/**
 * Acumula um valor por id; a ordenação é feita pelo id.
 */
public class PayableOrder implements Comparable {

	private int id;

	private Money value;

	public PayableOrder(int id, Money value) {
		this.id = id;
		this.value = value.copy();
	}

	public int getId() {
		return id;
	}

	public Money getValue() {
		return value;
	}

	public void addValue(Money value) {
		this.value.add(value);
	}

	/**
	 * Negative, zero or positive as this id is below, equal to or above the other; compareTo casts
	 * its argument, so it only accepts PayableOrder.
	 */
	public int compareById(PayableOrder o2) {
		return getId() - o2.getId();
	}

	@Override
	public int compareTo(Object o) {
		return compareById((PayableOrder) o);
	}

}
