/*
 * Holds the look and behaviour settings for a dialog with a title, content text and a left and a
 * right button: flags, colors, text sizes, button labels, and per button an action string and a
 * receiver class. Callers fill the nested Builder through chained setters and call create(), whose
 * constructor copies every builder field into the outer object, which then exposes only getters.
 * Next to each styled value sits a boolean that records whether a setter accepted a value for it,
 * so a consumer can tell an explicit choice from a builder default. Each color setter has a string
 * form checked with Color.parseColor and an int form checked by isValidColor.
 */
package com.norsania.mi.ocr;

import android.graphics.Color;

public class DialogConfig {

  /**
   * Resolved values copied from the Builder by the constructor; each holds either the builder
   * default or the last value a setter accepted.
   */
  private boolean   cancellable;
  private boolean   hasShadow;
  private boolean   dimOnOutside;
  private boolean   hasTransition;
  private boolean   showOnLockScreen;
  private int       cornerStyle;
  private int       backgroundColor;
  private int       titleTextColor;
  private int       titleTextSize;
  private int       contentTextColor;
  private int       contentTextSize;
  private int       leftButtonTextColor;
  private int       leftButtonTextSize;
  private int       leftButtonBackgroundColor;
  private int       rightButtonTextColor;
  private int       rightButtonTextSize;
  private int       rightButtonBackgroundColor;

  /**
   * Each flag is true only when the latest setter call for its property was accepted. Boolean and
   * size setters always raise theirs, color setters store the validation result, and a property
   * left at its builder default keeps false.
   */
  private boolean   cancellableSet;
  private boolean   hasShadowSet;
  private boolean   dimOnOutsideSet;
  private boolean   hasTransitionSet;
  private boolean   showOnLockScreenSet;
  private boolean   cornerStyleSet;
  private boolean   backgroundColorSet;
  private boolean   titleTextColorSet;
  private boolean   titleTextSizeSet;
  private boolean   contentTextColorSet;
  private boolean   contentTextSizeSet;
  private boolean   leftButtonTextColorSet;
  private boolean   leftButtonTextSizeSet;
  private boolean   leftButtonBackgroundColorSet;
  private boolean   rightButtonTextColorSet;
  private boolean   rightButtonTextSizeSet;
  private boolean   rightButtonBackgroundColorSet;

  /**
   * Button labels are stored as given, so null or empty strings pass straight through to the
   * consumer.
   */
  private String    leftButtonText;
  private String    rightButtonText;

  /**
   * Per button, a receiver class and an action string supplied together by the Builder's click
   * listener setters; the receiver stays null unless a setter gives one.
   */
  private Class     leftButtonClickListenerReceiver;
  private String    leftButtonClickListenerAction;
  private Class     rightButtonClickListenerReceiver;
  private String    rightButtonClickListenerAction;

  /**
   * Mutable staging object whose setters return this so calls chain. create() may be called
   * repeatedly, each time copying the current state into a new DialogConfig that later setter
   * calls do not change.
   */
  public static class Builder {

    /**
     * Opaque ARGB values with full alpha; COLOR_GRAY is the default for both button backgrounds.
     */
    public static final int COLOR_BLACK = 0xFF000000;
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    public static final int COLOR_GRAY  = 0xFFE0E0E0;

    /**
     * These start false and only setters raise them, so a property nobody touched reports false in
     * the built config.
     */
    private boolean         cancellableSet;
    private boolean         hasShadowSet;
    private boolean         dimOnOutsideSet;
    private boolean         hasTransitionSet;
    private boolean         showOnLockScreenSet;
    private boolean         cornerStyleSet;
    private boolean         backgroundColorSet;
    private boolean         titleTextColorSet;
    private boolean         titleTextSizeSet;
    private boolean         contentTextColorSet;
    private boolean         contentTextSizeSet;
    private boolean         leftButtonTextColorSet;
    private boolean         leftButtonTextSizeSet;
    private boolean         leftButtonBackgroundColorSet;
    private boolean         rightButtonTextColorSet;
    private boolean         rightButtonTextSizeSet;
    private boolean         rightButtonBackgroundColorSet;

    /**
     * Defaults used when no setter supplies a value; the sizes are plain ints and no unit is
     * applied here.
     */
    private boolean         cancellable                         = true;
    private boolean         hasShadow                           = true;
    private boolean         dimOnOutside                        = true;
    private boolean         hasTransition                       = true;
    private boolean         showOnLockScreen                    = false; // 잠금상태에서 표시 침
    private int             cornerStyle                         = 1;
    private int             backgroundColor                     = COLOR_WHITE;
    private int             titleTextColor                      = COLOR_BLACK;
    private int             titleTextSize                       = 20;
    private int             contentTextColor                    = COLOR_BLACK;
    private int             contentTextSize                     = 16;
    private int             leftButtonTextColor                 = COLOR_BLACK;
    private int             leftButtonTextSize                  = 16;
    private int             leftButtonBackgroundColor           = COLOR_GRAY;
    private int             rightButtonTextColor                = COLOR_BLACK;
    private int             rightButtonTextSize                 = 16;
    private int             rightButtonBackgroundColor          = COLOR_GRAY;

    private String          leftButtonText                      = "LEFT";
    private String          rightButtonText                     = "RIGHT";

    /**
     * Click receivers default to null while the action strings have fixed defaults, so a config
     * built without listener setters carries an action but no receiver.
     */
    private Class           leftButtonClickListenerReceiver      = null;
    private String          leftButtonClickListenerAction       = "sdk.defaultdialog.click.left";
    private Class           rightButtonClickListenerReceiver     = null;
    private String          rightButtonClickListenerAction      = "sdk.defaultdialog.click.right";

    /**
     * Checks an int color by round-tripping it through Color.parseColor; a failure is logged
     * through Logger6 and reported as false.
     */
    private boolean isValidColor(int color) {
      try {
        // Only the low 24 bits are formatted, as six hex digits, so the alpha byte is not checked:
        // for 0x80FF0000 the string is #FF0000. The int setters still store the full int, alpha
        // included.
        Color.parseColor(String.format("#%06X", (0xFFFFFF & color)));
        return true;
      } catch (Exception e) {
        Logger6.logError("Unknown color ["+color+"]");
        return false;
      }
    }

    /**
     * Accepts whatever Color.parseColor accepts, such as #RRGGBB, #AARRGGBB or a color name it
     * knows; any exception it throws is logged and turned into false.
     */
    private boolean isValidColorName(String colorName) {
      try {
        Color.parseColor(colorName);
        return true;
      } catch (Exception e) {
        Logger6.logError("Unknown color ["+colorName+"]");
        return false;
      }
    }

    /**
     * Builds a new config from the builder's current fields; the builder stays usable afterwards.
     */
    public DialogConfig create() {
      return new DialogConfig(this);
    }

    /**
     * Pattern shared by every string color setter: validate, store the Set flag from the result
     * and parse only on success. On a rejected name the flag becomes false even if an earlier call
     * succeeded, while the color keeps its previous value, so a valid red followed by an invalid
     * name leaves red stored but unflagged.
     */
    public Builder setBackgroundColor(String backgroundColor) {
      this.backgroundColorSet = isValidColorName(backgroundColor);

      if (backgroundColorSet) {
        this.backgroundColor = Color.parseColor(backgroundColor);
      }

      return this;
    }

    /**
     * Int overload of the same pattern; the int is stored unchanged, so its alpha passes through
     * even though the check ignores it.
     */
    public Builder setBackgroundColor(int backgroundColor) {
      this.backgroundColorSet = isValidColor(backgroundColor);

      if (backgroundColorSet) {
        this.backgroundColor    = backgroundColor;
      }

      return this;
    }

    /**
     * Boolean setters always mark their property as set, even when the value equals the default,
     * so setCancellable(true) still makes isCancellableSet() true.
     */
    public Builder setCancellable(boolean cancellable) {
      this.cancellable = cancellable;
      this.cancellableSet = true;
      return this;
    }

    public Builder setContentTextColor(String contentTextColor) {
      this.contentTextColorSet = isValidColorName(contentTextColor);

      if (contentTextColorSet) {
        this.contentTextColor = Color.parseColor(contentTextColor);
      }

      return this;
    }

    public Builder setContentTextColor(int contentTextColor) {
      this.contentTextColorSet = isValidColor(contentTextColor);

      if (contentTextColorSet) {
        this.contentTextColor   = contentTextColor;
      }

      return this;
    }

    /**
     * Size setters take any int, including zero or negatives, with no range check, and always
     * raise the Set flag.
     */
    public Builder setContentTextSize(int contentTextSize) {
      this.contentTextSize = contentTextSize;
      this.contentTextSizeSet = true;
      return this;
    }

    public Builder setDimOnOutside(boolean dimOnOutside) {
      this.dimOnOutside = dimOnOutside;
      this.dimOnOutsideSet = true;
      return this;
    }

    public Builder setHasShadow(boolean hasShadow) {
      this.hasShadow = hasShadow;
      this.hasShadowSet = true;
      return this;
    }

    public Builder setHasTransition(boolean hasTransition) {
      this.hasTransition = hasTransition;
      this.hasTransitionSet = true;
      return this;
    }

    public Builder setLeftButtonBackgroundColor(String leftButtonBackgroundColor) {
      this.leftButtonBackgroundColorSet = isValidColorName(leftButtonBackgroundColor);

      if (leftButtonBackgroundColorSet) {
        this.leftButtonBackgroundColor = Color.parseColor(leftButtonBackgroundColor);
      }
      return this;
    }

    public Builder setLeftButtonBackgroundColor(int leftButtonBackgroundColor) {
      this.leftButtonBackgroundColorSet = isValidColor(leftButtonBackgroundColor);

      if (leftButtonBackgroundColorSet) {
        this.leftButtonBackgroundColor  = leftButtonBackgroundColor;
      }
      return this;
    }

    /**
     * Replaces action and receiver together, with no Set flag and no null check; passing a null
     * action discards the default action string.
     */
    public Builder setLeftButtonClickListener(String action, Class listenerClass) {
      this.leftButtonClickListenerAction    = action;
      this.leftButtonClickListenerReceiver  = listenerClass;
      return this;
    }

    /**
     * Labels have no Set flag; the value replaces the default LEFT or RIGHT, null included.
     */
    public Builder setLeftButtonText(String leftButtonText) {
      this.leftButtonText = leftButtonText;
      return this;
    }

    public Builder setLeftButtonTextColor(String leftButtonTextColor) {
      this.leftButtonTextColorSet = isValidColorName(leftButtonTextColor);

      if (leftButtonTextColorSet) {
        this.leftButtonTextColor = Color.parseColor(leftButtonTextColor);
      }
      return this;
    }

    public Builder setLeftButtonTextColor(int leftButtonTextColor) {
      this.leftButtonTextColorSet = isValidColor(leftButtonTextColor);

      if (leftButtonTextColorSet) {
        this.leftButtonTextColor  = leftButtonTextColor;
      }
      return this;
    }

    public Builder setLeftButtonTextSize(int leftButtonTextSize) {
      this.leftButtonTextSize = leftButtonTextSize;
      this.leftButtonTextSizeSet = true;
      return this;
    }

    public Builder setRightButtonBackgroundColor(String rightButtonBackgroundColor) {
      this.rightButtonBackgroundColorSet  = isValidColorName(rightButtonBackgroundColor);

      if (rightButtonBackgroundColorSet) {
        this.rightButtonBackgroundColor   = Color.parseColor(rightButtonBackgroundColor);
      }
      return this;
    }

    public Builder setRightButtonBackgroundColor(int rightButtonBackgroundColor) {
      this.rightButtonBackgroundColorSet  = isValidColor(rightButtonBackgroundColor);

      if (rightButtonBackgroundColorSet) {
        this.rightButtonBackgroundColor   = rightButtonBackgroundColor;
      }
      return this;
    }

    public Builder setRightButtonClickListener(String action, Class listenerClass) {
      this.rightButtonClickListenerAction   = action;
      this.rightButtonClickListenerReceiver = listenerClass;
      return this;
    }

    public Builder setRightButtonText(String right_button_text) {
      this.rightButtonText = right_button_text;
      return this;
    }

    public Builder setRightButtonTextColor(String rightButtonTextColor) {
      this.rightButtonTextColorSet = isValidColorName(rightButtonTextColor);

      if (rightButtonTextColorSet) {
        this.rightButtonTextColor = Color.parseColor(rightButtonTextColor);
      }
      return this;
    }

    public Builder setRightButtonTextColor(int rightButtonTextColor) {
      this.rightButtonTextColorSet = isValidColor(rightButtonTextColor);

      if (rightButtonTextColorSet) {
        this.rightButtonTextColor = rightButtonTextColor;
      }
      return this;
    }

    public Builder setRightButtonTextSize(int rightButtonTextSize) {
      this.rightButtonTextSize = rightButtonTextSize;
      this.rightButtonTextSizeSet = true;
      return this;
    }

    public Builder setShowOnLockScreen(boolean show_on_lockscreen) {
      this.showOnLockScreen = show_on_lockscreen;
      this.showOnLockScreenSet = true;
      return this;
    }

    public Builder setTitleTextColor(String titleTextColor) {
      this.titleTextColorSet  = isValidColorName(titleTextColor);

      if (this.titleTextColorSet) {
        this.titleTextColor   = Color.parseColor(titleTextColor);
      }

      return this;
    }

    public Builder setTitleTextColor(int titleTextColor) {
      this.titleTextColorSet  = isValidColor(titleTextColor);

      if (titleTextColorSet) {
        this.titleTextColor   = titleTextColor;
      }

      return this;
    }

    public Builder setTitleTextSize(int titleTextSize) {
      this.titleTextSize = titleTextSize;
      this.titleTextSizeSet = true;
      return this;
    }

  }

  /**
   * Copies every builder field one by one. A property added to the Builder also needs its value,
   * its Set flag and a line here, or the config keeps Java's false, 0 or null for it.
   */
  public DialogConfig(Builder builder) {
    this.cancellable                    = builder.cancellable;
    this.hasShadow                      = builder.hasShadow;
    this.dimOnOutside                   = builder.dimOnOutside;
    this.hasTransition                  = builder.hasTransition;
    this.showOnLockScreen               = builder.showOnLockScreen;
    this.cornerStyle                    = builder.cornerStyle;
    this.backgroundColor                = builder.backgroundColor;
    this.titleTextColor                 = builder.titleTextColor;
    this.titleTextSize                  = builder.titleTextSize;
    this.contentTextColor               = builder.contentTextColor;
    this.contentTextSize                = builder.contentTextSize;
    this.leftButtonTextColor            = builder.leftButtonTextColor;
    this.leftButtonTextSize             = builder.leftButtonTextSize;
    this.leftButtonBackgroundColor      = builder.leftButtonBackgroundColor;
    this.rightButtonTextColor           = builder.rightButtonTextColor;
    this.rightButtonTextSize            = builder.rightButtonTextSize;
    this.rightButtonBackgroundColor     = builder.rightButtonBackgroundColor;

    this.cancellableSet                 = builder.cancellableSet;
    this.hasShadowSet                   = builder.hasShadowSet;
    this.dimOnOutsideSet                = builder.dimOnOutsideSet;
    this.hasTransitionSet               = builder.hasTransitionSet;
    this.showOnLockScreenSet            = builder.showOnLockScreenSet;
    this.cornerStyleSet                 = builder.cornerStyleSet;
    this.backgroundColorSet             = builder.backgroundColorSet;
    this.titleTextColorSet              = builder.titleTextColorSet;
    this.titleTextSizeSet               = builder.titleTextSizeSet;
    this.contentTextColorSet            = builder.contentTextColorSet;
    this.contentTextSizeSet             = builder.contentTextSizeSet;
    this.leftButtonTextColorSet         = builder.leftButtonTextColorSet;
    this.leftButtonTextSizeSet          = builder.leftButtonTextSizeSet;
    this.leftButtonBackgroundColorSet   = builder.leftButtonBackgroundColorSet;
    this.rightButtonTextColorSet        = builder.rightButtonTextColorSet;
    this.rightButtonTextSizeSet         = builder.rightButtonTextSizeSet;
    this.rightButtonBackgroundColorSet  = builder.rightButtonBackgroundColorSet;

    this.leftButtonText                 = builder.leftButtonText;
    this.rightButtonText                = builder.rightButtonText;

    this.leftButtonClickListenerReceiver    = builder.leftButtonClickListenerReceiver;
    this.leftButtonClickListenerAction      = builder.leftButtonClickListenerAction;
    this.rightButtonClickListenerReceiver   = builder.rightButtonClickListenerReceiver;
    this.rightButtonClickListenerAction     = builder.rightButtonClickListenerAction;
  }

  /**
   * Getters return the stored value whether or not its Set flag is true; callers check the
   * matching isXSet method to learn whether the value was chosen explicitly.
   */
  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getContentTextColor() {
    return contentTextColor;
  }

  public int getContentTextSize() {
    return contentTextSize;
  }

  /**
   * cornerStyle is copied from the builder, where it starts at 1, and is returned as is.
   */
  public int getCornerStyle() {
    return cornerStyle;
  }

  public int getLeftButtonBackgroundColor() {
    return leftButtonBackgroundColor;
  }

  /**
   * Returns the default left action string unless setLeftButtonClickListener replaced it, possibly
   * with null.
   */
  public String getLeftButtonClickListenerAction() {
    return leftButtonClickListenerAction;
  }

  /**
   * Null unless setLeftButtonClickListener supplied a class.
   */
  public Class getLeftButtonClickListenerReceiver() {
    return leftButtonClickListenerReceiver;
  }

  public String getLeftButtonText() {
    return leftButtonText;
  }

  public int getLeftButtonTextColor() {
    return leftButtonTextColor;
  }

  public int getLeftButtonTextSize() {
    return leftButtonTextSize;
  }

  public int getRightButtonBackgroundColor() {
    return rightButtonBackgroundColor;
  }

  public String getRightButtonClickListenerAction() {
    return rightButtonClickListenerAction;
  }

  public Class getRightButtonClickListenerReceiver() {
    return rightButtonClickListenerReceiver;
  }

  public String getRightButtonText() {
    return rightButtonText;
  }

  public int getRightButtonTextColor() {
    return rightButtonTextColor;
  }

  public int getRightButtonTextSize() {
    return rightButtonTextSize;
  }

  public int getTitleTextColor() {
    return titleTextColor;
  }

  public int getTitleTextSize() {
    return titleTextSize;
  }

  /**
   * Set-flag getters are true only if the last builder setter call for that property was accepted,
   * following the rules of the setters above.
   */
  public boolean isBackgroundColorSet() {
    return backgroundColorSet;
  }

  public boolean isCancellable() {
    return cancellable;
  }

  public boolean isCancellableSet() {
    return cancellableSet;
  }

  public boolean isContentTextColorSet() {
    return contentTextColorSet;
  }

  public boolean isContentTextSizeSet() {
    return contentTextSizeSet;
  }

  public boolean isCornerStyleSet() {
    return cornerStyleSet;
  }

  public boolean isDimOnOutside() {
    return dimOnOutside;
  }

  public boolean isDimOnOutsideSet() {
    return dimOnOutsideSet;
  }

  public boolean isHasShadow() {
    return hasShadow;
  }

  public boolean isHasShadowSet() {
    return hasShadowSet;
  }

  public boolean isHasTransition() {
    return hasTransition;
  }

  public boolean isHasTransitionSet() {
    return hasTransitionSet;
  }

  public boolean isLeftButtonBackgroundColorSet() {
    return leftButtonBackgroundColorSet;
  }

  public boolean isLeftButtonTextColorSet() {
    return leftButtonTextColorSet;
  }

  public boolean isLeftButtonTextSizeSet() {
    return leftButtonTextSizeSet;
  }

  public boolean isRightButtonBackgroundColorSet() {
    return rightButtonBackgroundColorSet;
  }

  public boolean isRightButtonTextColorSet() {
    return rightButtonTextColorSet;
  }

  public boolean isRightButtonTextSizeSet() {
    return rightButtonTextSizeSet;
  }

  /**
   * Paired with isShowOnLockScreenSet; the builder default for this value is false.
   */
  public boolean isShowOnLockScreen() {
    return showOnLockScreen;
  }

  public boolean isShowOnLockScreenSet() {
    return showOnLockScreenSet;
  }

  public boolean isTitleTextColorSet() {
    return titleTextColorSet;
  }

  /**
   * Pairs with getTitleTextSize; true after any setTitleTextSize call, whatever the size.
   */
  public boolean isTitleTextSizeSet() {
    return titleTextSizeSet;
  }

}
