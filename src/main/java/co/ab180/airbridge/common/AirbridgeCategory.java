/*
 * Holds the standard event category names as string constants, each beginning with "airbridge.".
 * E-commerce and user categories add deeper dotted segments, such as
 * "airbridge.ecommerce.product.addedToCart" or "airbridge.user.signin". Other categories sit
 * directly under the prefix. No instance can be created from outside, and the Companion has no
 * members.
 */
package co.ab180.airbridge.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AirbridgeCategory {

    public static final String ACHIEVE_LEVEL = "airbridge.achieveLevel";
    /**
     * Its value uses the e-commerce path "ecommerce.product", even though the constant name does
     * not say so.
     */
    public static final String ADDED_TO_CART = "airbridge.ecommerce.product.addedToCart";
    public static final String ADD_PAYMENT_INFO = "airbridge.addPaymentInfo";
    public static final String ADD_TO_WISHLIST = "airbridge.addToWishlist";
    public static final String AD_CLICK = "airbridge.adClick";
    public static final String AD_IMPRESSION = "airbridge.adImpression";
    public static final String COMPLETE_TUTORIAL = "airbridge.completeTutorial";
    /**
     * The single Companion instance, created through the marker constructor with a null marker.
     */
    public static final Companion Companion = new Companion(null);
    public static final String HOME_VIEWED = "airbridge.ecommerce.home.viewed";
    public static final String INITIATE_CHECKOUT = "airbridge.initiateCheckout";
    public static final String ORDER_CANCELED = "airbridge.ecommerce.order.canceled";
    public static final String ORDER_COMPLETED = "airbridge.ecommerce.order.completed";
    public static final String PRODUCT_LIST_VIEWED = "airbridge.ecommerce.productList.viewed";
    public static final String PRODUCT_VIEWED = "airbridge.ecommerce.product.viewed";
    public static final String RATE = "airbridge.rate";
    public static final String SCHEDULE = "airbridge.schedule";
    public static final String SEARCH_RESULTS_VIEWED = "airbridge.ecommerce.searchResults.viewed";
    public static final String SHARE = "airbridge.share";
    public static final String SIGN_IN = "airbridge.user.signin";
    public static final String SIGN_OUT = "airbridge.user.signout";
    public static final String SIGN_UP = "airbridge.user.signup";
    public static final String SPEND_CREDITS = "airbridge.spendCredits";
    public static final String START_TRIAL = "airbridge.startTrial";
    public static final String SUBSCRIBE = "airbridge.subscribe";
    public static final String UNLOCK_ACHIEVEMENT = "airbridge.unlockAchievement";
    public static final String UNSUBSCRIBE = "airbridge.unsubscribe";

    /**
     * Private, so code outside this class cannot make instances; the class only serves its static
     * strings.
     */
    private AirbridgeCategory() {

    }


    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker is unused; this overload just calls the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
