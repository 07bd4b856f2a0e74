package com.studio.tool.gpayv2;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131689558;
        public static final int msg_initialize_purchase_error = 2131690111;
        public static final int msg_load_error = 2131690114;
        public static final int msg_item_already_owned = 2131690112;
        public static final int msg_cancel = 2131690109;
        public static final int msg_network_error = 2131690122;
        public static final int msg_item_not_owned = 2131690113;
        public static final int msg_product_not_available = 2131690128;
        public static final int msg_billing_service_not_initialized = 2131690106;
        public static final int msg_billing_service_unavailable = 2131690107;
        public static final int msg_other_error = 2131690127;

        private string() {}
    }
}
