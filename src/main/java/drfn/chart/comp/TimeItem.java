/*
 * Immutable pair of a time string and an item name, set in the constructor and read through
 * getters.
 */
package drfn.chart.comp;

class TimeItem
{
  private String strTime;
  private String itemName;

  public TimeItem(String strTime, String itemName)
  {
    this.strTime = strTime;
    this.itemName = itemName;
  }

  public String getItemName()
  {
    return this.itemName;
  }

  public String getStrTime()
  {
    return this.strTime;
  }
}
