package com.velnevia.community.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationRegistryTest {

    @Test
    public void manifestMapsPushTypesToTheirHandlers() {
        NotificationRegistry registry = NotificationRegistry.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(".notifications.handlers.BillHandler", registry.getHandler("20010").getHandlerName());
        assertEquals(".notifications.handlers.CouponHandler", registry.getHandler("20020").getHandlerName());
        assertNull(registry.getHandler("30000"));
    }
}
