/*
 * Wraps one item name, fixed at construction, with a read-only getter.
 */
package drfn.chart.find;

/**
 * 항목의 이름을 저장한다.
 */
class ItemNameHolder {

	private String itemName;
	
	public ItemNameHolder(String itemName) {
		this.itemName = itemName;
	}
	
	public String getItemName() {
		return itemName;
	}
	
}
