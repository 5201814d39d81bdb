/*
 * Drives CustomStringCallBack2.onSuccess with raw JSON bodies and records in three fields which of
 * its hooks ran. onAnalysis runs for errno 0, the entity form of onError for a non-zero errno, and
 * the call form of onError when the body cannot be parsed.
 */
package com.eltevio.lezhu.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.eltevio.lezhu.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CustomStringCallBack2 parses the {errno, msg, data} envelope and dispatches on errno. */
@RunWith(RobolectricTestRunner.class)
public class CustomStringCallBack2Test {

    private BaseEntity analysed;
    private BaseEntity failed;
    private Exception error;

    /**
     * With overrideError true the inherited onError(entity) is skipped; with false it still runs,
     * and the second test reads the toast it shows.
     */
    private CustomStringCallBack2 callBack(boolean overrideError) {
        return new CustomStringCallBack2(RuntimeEnvironment.getApplication()) {
            @Override
            public void onAnalysis(BaseEntity entity) {
                analysed = entity;
            }

            @Override
            public void onError(BaseEntity entity) {
                failed = entity;
                if (!overrideError) super.onError(entity);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                error = e;
            }
        };
    }

    @Test
    public void errnoZeroGoesToOnAnalysisWithTheDataAsGsonMaps() {
        // The test passes a null call and response; onSuccess works from the body alone here.
        callBack(false).onSuccess("{\"errno\":0,\"msg\":\"\",\"data\":[{\"device_status\":1,\"device_name\":\"东门\"}]}", null, null);
        Map item = (Map) ((List) analysed.getData()).get(0);
        // Gson reads an untyped JSON number as a Double, so device_status 1 arrives as 1.0.
        assertEquals(1.0, (double) item.get("device_status"), 0);
        assertEquals("东门", item.get("device_name"));
        assertNull(failed);
    }

    @Test
    public void otherErrnoGoesToOnErrorWhichToastsTheMessage() {
        callBack(false).onSuccess("{\"errno\":40001,\"msg\":\"参数错误\",\"data\":null}", null, null);
        assertNull(analysed);
        assertEquals(40001, failed.getErrno());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyThatIsNotJsonIsARequestError() {
        // An HTML body fails to parse and reaches onError(call, response, e) with the exception,
        // while both entity hooks stay unused.
        callBack(true).onSuccess("<html>502</html>", null, null);
        assertNull(analysed);
        assertNull(failed);
        assertNotNull(error);
    }
}
