/*
 * Holds the string keys used as event attribute names, such as transaction, product, rate and
 * subscription fields, as public constants. The class cannot be created from outside, and its
 * Companion carries no members of its own, so the constants are read straight from the class.
 */
package co.ab180.airbridge.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AirbridgeAttribute {
    public static final String ACHIEVEMENT_ID = "achievementID";
    public static final String ACTION = "action";
    public static final String AD_PARTNERS = "adPartners";
    public static final String CART_ID = "cartID";
    public static final String CONTRIBUTION_MARGIN = "contributionMargin";
    public static final String CURRENCY = "currency";
    /**
     * The single Companion instance, built through the marker overload with a null argument.
     */
    public static final Companion Companion = new Companion(null);
    public static final String DATE_TIME = "datetime";
    public static final String DESCRIPTION = "description";
    public static final String IN_APP_PURCHASED = "inAppPurchased";
    public static final String IS_FIRST_PER_USER = "isFirstPerUser";
    public static final String IS_RENEWAL = "isRenewal";
    public static final String IS_REVENUE = "isRevenue";
    public static final String LABEL = "label";
    public static final String LEVEL = "level";
    public static final String LIST_ID = "listID";
    public static final String MAX_RATE = "maxRate";
    public static final String PERIOD = "period";
    public static final String PLACE = "place";
    public static final String PRODUCTS = "products";
    public static final String PRODUCT_BRAND_ID = "brandID";
    public static final String PRODUCT_BRAND_NAME = "brandName";
    public static final String PRODUCT_CATEGORY_ID = "categoryID";
    public static final String PRODUCT_CATEGORY_NAME = "categoryName";
    /**
     * Same string as CURRENCY, so a map keyed by either constant holds just one entry for both.
     */
    public static final String PRODUCT_CURRENCY = "currency";
    public static final String PRODUCT_ID = "productID";
    public static final String PRODUCT_LIST_ID = "productListID";
    /**
     * Product-level values are plain words such as "name", "position" and "price", with no product
     * prefix in the string itself.
     */
    public static final String PRODUCT_NAME = "name";
    public static final String PRODUCT_POSITION = "position";
    public static final String PRODUCT_PRICE = "price";
    public static final String PRODUCT_QUANTITY = "quantity";
    public static final String QUERY = "query";
    public static final String RATE = "rate";
    public static final String RATE_ID = "rateID";
    public static final String RENEWAL_COUNT = "renewalCount";
    public static final String SCHEDULE_ID = "scheduleID";
    public static final String SCORE = "score";
    public static final String SHARED_CHANNEL = "sharedChannel";
    public static final String TOTAL_QUANTITY = "totalQuantity";
    public static final String TRANSACTION_ID = "transactionID";
    /**
     * Both paired-event keys share the "transactionPairedEvent" stem and differ only in the
     * Category or Timestamp suffix.
     */
    public static final String TRANSACTION_PAIRED_EVENT_CATEGORY = "transactionPairedEventCategory";
    public static final String TRANSACTION_PAIRED_EVENT_TIMESTAMP = "transactionPairedEventTimestamp";
    public static final String TRANSACTION_TYPE = "transactionType";
    public static final String TYPE = "type";
    public static final String VALUE = "value";

    /**
     * Private, so code outside this class cannot create an instance; only the static constants are
     * meant to be used.
     */
    private AirbridgeAttribute() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker and delegates to the private no-argument constructor; the static
         * Companion field uses this overload.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
