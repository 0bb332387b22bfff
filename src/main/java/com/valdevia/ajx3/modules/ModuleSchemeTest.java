/*
 * Turns an activity result into JSON with requestCode, resultCode and the data URI as text. It
 * posts the JSON to the script engine under this module's own result message name.
 */
package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.Ajx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Script module: hands the result of an activity it started back to the script side.
 */
public class ModuleSchemeTest {
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        JSONObject result = new JSONObject();
        try {
            // When the intent or its URI is null, put with a null value drops the "data" key
            // instead of storing JSON null.
            result.put("requestCode", requestCode).put("resultCode", resultCode)
                    .put("data", data != null && data.getData() != null ? data.getData().toString() : null);
        } catch (JSONException ignored) {
        }
        Ajx.getInstance().postModuleMessageToAjx("_on_ModuleSchemeTest_result", result.toString());
    }
}
