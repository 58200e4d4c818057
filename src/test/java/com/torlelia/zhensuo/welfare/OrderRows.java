package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.testing.BackendStandIn;

import java.util.Map;

/** Seeds a paid service order (table "orders") with the service it was bought from, in the backend stand-in. */
final class OrderRows {

    private OrderRows() {
    }

    /** One of the service, bought with the phone; the pre-payment paid, the rest of the price due at the hospital. */
    static Map<String, Object> paid(String name, String hospital, int price, int prePayment, String phone) {
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, name, "眼部", "1",
                "北京", hospital, "吴医生", price, prePayment);
        return BackendStandIn.BACKEND.insert("orders", row("settlement_id", "0", "service_id", String.valueOf(service.get("id")),
                "name", name, "number", 1, "payment", String.valueOf(prePayment), "total_price", String.valueOf(price),
                "phone", phone, "status", 1));
    }
}
