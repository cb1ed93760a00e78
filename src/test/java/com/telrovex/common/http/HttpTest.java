/*
 * Sends real Kalle requests through SimpleCallback and checks what the callback receives: typed
 * data, a paged list, a server error message and the token-expired message. Each callback stores
 * its response in an AtomicReference, and await blocks through waitFor until it is set, so the
 * requests in a test run one after another. Kalle's setup comes from AppTestSupport.
 */
package com.telrovex.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.Package;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The app's JsonConverter and SimpleCallback (as TobaccoApp configures Kalle) against the backend stand-in. */
public class HttpTest extends AppTestSupport {

    /**
     * The AtomicReference carries the response from the callback thread to the test thread; a
     * non-null value is the signal that the request has finished.
     */
    private static <S> SimpleResponse<S, String> await(AtomicReference<SimpleResponse<S, String>> answer) {
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void successDeliversTypedDataAndPages() {
        AtomicReference<SimpleResponse<Package, String>> one = new AtomicReference<>();
        Kalle.get("https://api.example:7007/prod-api/app/tobacco/appPackage/getPackage").param("clientType", "1")
                .perform(new SimpleCallback<Package>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResponse(SimpleResponse<Package, String> response) {
                        one.set(response);
                    }
                });
        // Shows that the JSON data was converted into a Package, with its version number read as
        // 11.
        assertEquals(11, await(one).succeed().getVersionNo());

        AtomicReference<SimpleResponse<PageData<List<TobaccoBean>>, String>> page = new AtomicReference<>();
        Kalle.post("https://app.label-cloud.example:7007/prod-api/app/tobacco/cigarette/listPage?pageSize=10&pageNum=1")
                .body(new JsonBody("{}"))
                .perform(new SimpleCallback<PageData<List<TobaccoBean>>>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResponse(SimpleResponse<PageData<List<TobaccoBean>>, String> response) {
                        page.set(response);
                    }
                });
        PageData<List<TobaccoBean>> data = await(page).succeed();
        // The total counts every row (36), while the list holds only page 1 at pageSize 10, so it
        // has exactly 10 items.
        assertEquals(36, data.getTotal());
        assertEquals(10, data.getList().size());
        // A non-empty name shows that the fields inside each list item were mapped, not just the
        // list's length.
        assertTrue(data.getList().get(0).getCigaretteName().length() > 0);
    }

    @Test
    public void serverErrorsAndAnExpiredTokenArriveAsMessages() {
        JSONObject login = new JSONObject();
        login.put("type", 2);
        // Logging in with type 2 and the code 000000 is refused by the server with a wrong-code
        // message.
        login.put("code", "000000");
        login.put("phoneNumber", "13900000301");
        AtomicReference<SimpleResponse<Object, String>> refused = new AtomicReference<>();
        Kalle.post("https://api.example:7007/prod-api/app/register/loginByType").body(new JsonBody(login.toJSONString()))
                .perform(new SimpleCallback<Object>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResponse(SimpleResponse<Object, String> response) {
                        refused.set(response);
                    }
                });
        // A refusal arrives as a failed response: isSucceed false, no data, and the server's
        // message text in failed().
        assertFalse(await(refused).isSucceed());
        assertNull(refused.get().succeed());
        assertEquals("验证码错误", refused.get().failed());

        AtomicReference<SimpleResponse<Object, String>> noToken = new AtomicReference<>();
        // Sent without an Authorization header; the callback delivers the app's own token-overdue
        // string rather than whatever text the server returned.
        Kalle.get("https://app.label-cloud.example:7007/prod-api/app/privateCigarette/list").param("pageNum", 1)
                .perform(new SimpleCallback<Object>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResponse(SimpleResponse<Object, String> response) {
                        noToken.set(response);
                    }
                });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_access_token_overdue), await(noToken).failed());
    }
}
