package drfn.chart.comp;

/**
 * Immutable pair of a time string and an item name.
 */
class TimeItem
{
  private String strTime;
  private String itemName;

  public TimeItem(String paramString1, String paramString2)
  {
    this.strTime = paramString1;
    this.itemName = paramString2;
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
