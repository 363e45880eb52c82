/*
 * Pairs a key with an item name; both are fixed at construction and can only be read afterwards.
 */
package drfn.chart.find;

/**
 * 키와 매치되는 항목의 이름을 저장한다.
 */
class KeyItemNameHolder {

	private String key;
	private String itemName;
	
	public KeyItemNameHolder(String key, String itemName) {
		this.key = key;
		this.itemName = itemName;
	}
	
	public String getItemName() {
		return itemName;
	}
	
	public String getKey() {
		return key;
	}
	
}
