/*
 * Walks every public field of common.R.string by reflection under Robolectric and checks that the
 * resource behind each id carries that field's name and the string type. It then reads one actual
 * text.
 */
package com.telrovex.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The hand-written common.R is compiled into the HTTP callbacks: each id must name its own string. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTest {

    @Test
    public void everyCommonStringIdResolvesToTheStringOfItsName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Field f : R.string.class.getFields()) {
            int id = f.getInt(null);
            assertEquals(f.getName(), res.getResourceEntryName(id));
            assertEquals("string", res.getResourceTypeName(id));
        }
        // Also checks the text, since matching names and types alone would still pass if the
        // string's content changed.
        assertEquals("网络不可用，请检查网络", res.getString(R.string.http_exception_network));
    }
}
