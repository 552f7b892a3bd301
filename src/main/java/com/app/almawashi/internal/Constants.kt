/*
 * Collects the app's fixed values in one companion object: string keys for saved settings and
 * intent extras, numeric request codes, order-status and payment strings, and small integer IDs
 * for countries, user types, categories, checkout kinds and animal types. Nearly every entry is a
 * compile-time constant, so its value is copied into the code that uses it, and changing one means
 * rebuilding those callers. For any key used to store data, changing its string leaves values
 * saved under the old string unreachable.
 */
package com.app.almawashi.internal

class Constants {
    /**
     * Members are reached as Constants.NAME without creating an instance. The outer class holds
     * nothing else.
     */
    companion object {
        const val PREFERENCE_FIRST_TIME = "first_time"
        const val PREFERENCE_ONE_SIGNAL_SUBSCRIBED_ID = "one_signal_subscribed_id"
        const val PREFERENCE_ONE_SIGNAL_SUBSCRIBED_TOKEN = "one_signal_subscribed_token"
        const val PREFERENCE_DEVICE_LANGUAGE = "device_language"
        const val PREFERENCE_USER_TOKEN = "user_token"
        const val PREFERENCE_USER_NAME = "user_name"
        const val PREFERENCE_GUEST_USER_NAME = "guest_user_name"
        const val PREFERENCE_USER_ID = "user_id"
        const val PREFERENCE_GUEST_CITY_ID = "guest_city_id"
        const val PREFERENCE_GUEST_USER_ID = "guest_user_id"
        const val PREFERENCE_CONTACT_NUMBER = "contact_number"
        const val PREFERENCE_USER_LOGGED_IN = "login_success"
        const val PREFERENCE_GUSET_USER_LOGGED_IN = "guest_login_success"
        const val PREFERENCE_LOGISTICS_LOGGED_IN = "logistics_login_success"
        const val PREFERENCE_DELIVERY_LOGGED_IN = "delivery_login_success"
        const val PREFERENCE_SETTING_LANGUAGE_CHANGED = "user_setting_language_changed"
        /**
         * Unlike the other keys, these values start with a capital letter. Lookups match the exact
         * string, so "latitude" would not find this entry.
         */
        const val PREFERENCE_LAT_ID = "Latitude"
        const val PREFERENCE_LONG_ID = "Longitude"
        const val PREFERENCE_COUNTRY_CURRENCY = "country_currency"
        const val PREFERENCE_PERMISSION_DIALOG = "permission_dialog"
        const val PREFERENCE_USER_INFO = "user_info"
        const val PREFERENCE_COUNTRY_ID = "country_id"
        const val PREFERENCE_PREVIOUS_COUNTRY_ID = "previous_country_id"
        const val PREFERENCE_REFRESH_TOKEN = "user_refresh_token"
        const val PREFERENCE_AREA_ID = "area_id"
        const val PREFERENCE_CITY_ID = "city_id"
        const val PREFERENCE_CITY_ID_EMPTY = "city_id_empty"
        const val PREFERENCE_SHOW_CHOOSE_CITY_FIRST_TIME = "show_choose_city_first_time"
        const val PREFERENCE_SHOW_CHOOSE_COUNTRY_FIRST_TIME = "show_choose_country_first_time"
        const val PREFERENCE_REFRESH_TOKEN_EXP = "user_refresh_token_expiration"
        const val PREFERENCE_TOKEN_EXPIRATION = "user_token_expiration"
        const val PREFERENCE_COUNT_DOWN_TIMER = "count_down_timer"
        const val PREFERENCE_USER_CART_QUANTITY = "user_cart_quantity"
        const val FIREBASE_TOKEN = "firebase_token"
        const val DEVICE_TYPE = 2
        /**
         * Countries are told apart by these integers, Kuwait 2 and UAE 1, so any country ID
         * compared against them must use the same numbers.
         */
        const val COUNTRY_KUWAIT_CODE = 2
        const val COUNTRY_UAE_CODE = 1

        /**
         * Social page links are grouped as one set of three per country, and every set covers the
         * same three services.
         */
        const val UAE_FACEBOOK = "https://www.facebook.com/exampleshopuae"
        const val UAE_INSTAGRAM = "https://www.instagram.com/exampleshop_uae/?hl=en"
        const val UAE_TWITTER = "https://twitter.com/EXAMPLESHOP_UAE"

        const val KUWAIT_FACEBOOK = "https://www.facebook.com/Example_shop-000000000000000/"
        const val KUWAIT_INSTAGRAM = "https://www.instagram.com/example_shop/?hl=en"
        const val KUWAIT_TWITTER = "https://twitter.com/EXAMPLE_SHOP"


        const val SA_FACEBOOK = "https://www.facebook.com/exampleshopsa?mibextid=LQQJ4d"
        const val SA_INSTAGRAM = "https://instagram.com/exampleshop_sa?igshid=MmJiY2I4NDBkZg=="
        const val SA_TWITTER = "https://twitter.com/exampleshop_sa"

        /**
         * Each language has two spellings: lowercase ENGLISH and ARABIC, and uppercase API_ENGLISH
         * and API_ARABIC. String comparison is case-sensitive, so "en" never equals "EN".
         */
        const val ENGLISH = "en"
        const val ARABIC = "ar"
        const val API_ENGLISH = "EN"
        const val API_ARABIC = "AR"


        const val INTENT_FILTER_RESULT_LIST = "filter_result_list"

        /**
         * Request codes tell apart which started screen is returning a result, so they must differ
         * from each other. These codes and the camera codes below are 150, 3000, 1500, 120 and
         * 130, which are all distinct and fit in 16 bits.
         */
        const val LOCATION_REQUEST_CODE = 150
        const val ADD_ADDRESS_REQUEST_CODE = 3000
        const val GUEST_ADD_ADDRESS_REQUEST_CODE = 1500


        /**
         * User types run from 0 to 3, starting at zero. The other ID sets in this object all start
         * at 1.
         */
        const val INDIVISUAL_USER = 0
        const val CORPORATE = 1
        const val EMPLOYEE = 2
        const val VENDOR = 3
        const val INTENT_IS_FROM_FILTER = "is_from_filter"
        const val INTENT_IS_FROM_DASHBOARD_FILTER = "filter"
        const val INTENT_FROM_DELIVERY = "is_from_delivery"
        const val INTENT_DELIVERY_IS_CORPORATE = "is_corporate"

        //Add to cart
        const val CART_ITEMS_KEY = "cart_items"

        //camera request codes
        const val ACTION_REQUEST_CAMERA_FRONT = 120
        const val ACTION_REQUEST_CAMERA_BACK = 130

        //For payment methods
        const val CACHE_PAYMENT = "CASH"
        /**
         * The value, not the constant's name, is what gets compared. The cash entry above holds
         * "CASH", and this one holds "CREDITCARD" with no separator.
         */
        const val CREDIT_PAYMENT = "CREDITCARD"

        //order status
        const val PLACED = "PLACED"
        const val ONPREP = "ONPREP"
        const val READY = "READY"
        const val DELIVERED = "DELIVERED"
        const val PARTIALDELIVERED = "PARTIALDELIVERED"
        const val CANCELLED = "CANCELLED"
        const val DELPARTIAL = "DELPARTIAL"
        /**
         * Status values are uppercase words with no separators, so OUT_OF_STOCK holds "OUTOFSTOCK"
         * and PENDING_PAYMENT holds "PENDINGPAYMENT". A status spelled "OUT_OF_STOCK" would match
         * none of them.
         */
        const val OUT_OF_STOCK = "OUTOFSTOCK"
        const val RETURNED = "RETURNED"
        const val PENDING_PAYMENT = "PENDINGPAYMENT"
        /**
         * STATUS_PENDING is the string "PENDING", while the category set below has an integer
         * PENDING of 9. The two need different names because one companion object cannot hold both
         * under the same name.
         */
        const val STATUS_PENDING = "PENDING"

        //category Id's
        const val SPECIALITEMS = 1
        /**
         * Category IDs run from 1 to 6 in sequence, and PENDING stands apart at 9. No constant
         * here uses 7 or 8.
         */
        const val DONATIONITEMS = 2
        const val LIVESTOCKITEMS = 3
        const val EIDITEMS = 4
        const val RECIPEITEMS = 5
        const val VENDORITEMS = 6
        const val PENDING = 9

        //Intent keys
        const val INTENT_TITLE_NAME = "title_name"
        const val INTENT_USER_EMAIL = "user_email_id"

        const val INTENT_CATEGORY_ITEM = "category_item"
        const val INTENT_RECIPE_ITEM = "recipe_item"

        // MEAT Item
        const val INTENT_MEAT_ITEM = "meat_item"
        const val INTENT_MEAT_ITEM_ID = "meat_item_id"
        const val INTENT_MEAT_ITEM_SPECIAL_ID = "special_cat_id"
        const val INTENT_MEAT_SEARCH_KEY = "meat_item_search_key"
        const val INTENT_MEAT_TITLE = "meat_item_title"
        const val INTENT_MEAT_ITEM_ENUM = "meat_item_enum"
        const val INTENT_IMAGE_URL = "img_url"
        const val INTENT_URL_TO_OPEN = "open_url"
        const val INTENT_PAYMENT_URL = "payment_url"
        const val INTENT_ORDER_ID = "order_id"
        const val INTENT_SHOW_FEEDBACK = "show_feedback"
        const val INTENT_DELIVERY_RETURN_ITEMS = "return_items"
        const val INTENT_DELIVERY_ORDER_ID = "order_id"
        const val INTENT_DELIVERY_ORDER_CODE = "order_code"
        const val INTENT_DELIVERY_IS_LOGISTICS = "is_logistics"
        const val INTENT_SELECTED_ADDRESS_ITEM = "selected_address_item"
        val INTENT_ANNOUNCMENTS = "intent_announcments"
        const val INTENT_SHOW_DASHBOARD="show_dashboard"


        /**
         * These are keys for payment switches. The first key's value reads "Enable_Cash_Payment"
         * rather than its constant name, so lookups must use the value.
         */
        const val Enable_Cash_On_Delivery_Payment = "Enable_Cash_Payment"
        const val Enable_Online_Payment = "Enable_Online_Payment"
        const val Enable_Payment_Link = "Enable_Payment_Link"
        /**
         * Country-specific switches sit beside the general ones above, with one cash key and one
         * online key for each of UAE and Kuwait.
         */
        const val Enable_UAE_Cash = "Enable_UAE_Cash"
        const val Enable_UAE_Online_Payment = "Enable_UAE_Online_Payment"
        const val Enable_Alkuwait_Cash = "Enable_Alkuwait_Cash"
        const val Enable_Alkuwait_Online_Payment = "Enable_Alkuwait_Online_Payment"




        /**
         * Feedback grades rise with satisfaction (poor 1, good 2, wow 3), so a larger number is a
         * better rating.
         */
        const val FEEDBACK_POOR = 1
        const val FEEDBACK_GOOD = 2
        const val FEEDBACK_WOW = 3
        const val MAX_CART_ITEMS_COUNT = 20
        const val TERMS_CONDITIONS =
            "https://www.example-shop.example/Account/IndividualTermsCondition"
        const val ABOUT_US = "https://www.example-shop.example/Portal/AboutUs"
        const val PRIVACY_POLICY = "https://www.example-shop.example/Portal/PrivacyPolicy"

        /**
         * Checkout kinds are numbered 1 to 5 and reuse the same small integers as the category and
         * animal IDs, so an Int alone does not show which set it belongs to. For example, 1 is
         * ForDonation here, SPECIALITEMS above and BEEF below.
         */
        const val ForDonation=1
        const val ForEidSacrifice=2
        const val ForLivestock=3
        const val ForNormalCheckOut=4
        const val ForEquipment=5

        /**
         * Animal types are numbered 1 to 5, one number per meat kind.
         */
        const val BEEF = 1
        const val GOAT = 2
        const val MUTTON = 3
        const val LAMB = 4
        const val CHICKEN = 5

        const val PAGE_NUMBER = "page_number"

        const val CART_ORDER = 2
    }


}
