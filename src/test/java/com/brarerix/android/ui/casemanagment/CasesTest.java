package com.brarerix.android.ui.casemanagment;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.brarerix.android.AppTestSupport;
import com.brarerix.android.api.util.GsonHelper;
import com.brarerix.android.beans.Stream;
import com.brarerix.android.beans.casemanagment.ActionResponse;
import com.brarerix.android.beans.casemanagment.MacroRequestDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateAction;
import com.brarerix.android.beans.casemanagment.UniversalCaseUpdateDTO;
import com.brarerix.android.beans.casemanagment.UniversalCaseWithProfile;
import com.brarerix.android.beans.configuration.AssetClass;
import com.brarerix.android.util.IntentHelper;
import com.brarerix.truffle.Truffle;
import com.brarerix.truffle.core.activity.BaseActivity;
import com.brarerix.truffle.network.NetworkError;
import com.brarerix.truffle.network.NetworkListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 7: the case list of a column, case actions and macros read back, and the case author's profile. */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {

    private static Activity openCaseList(Activity from) {
        JsonObject column = AppTestSupport.server().data("streams").getAsJsonArray("dashboards").get(0).getAsJsonObject()
                .getAsJsonArray("columns").get(3).getAsJsonObject();
        Intent intent = new Intent(from, UniversalCaseListActivity.class);
        intent.putExtra(UniversalCaseListActivity.StreamSharedMemId,
                Truffle.getSharedMemory().setObject(GsonHelper.getGsonInstance().fromJson(column, Stream.class)));
        from.startActivity(intent);
        Activity list = AppTestSupport.next();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list).toString().contains("Refund request"));
        return list;
    }

    private static <T> T await(java.util.function.Consumer<NetworkListener<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new NetworkListener<T>() {
            @Override
            public void onResponse(T response) {
                result.set(response == null ? "" : response);
            }

            @Override
            public void onErrorResponse(NetworkError error) {
                result.set(error);
            }
        });
        AppTestSupport.waitFor(() -> result.get() != null);
        assertFalse(String.valueOf(result.get()), result.get() instanceof NetworkError);
        return result.get() instanceof String ? null : (T) result.get();
    }

    private static UniversalCaseUpdateDTO update(String caseId, UniversalCaseUpdateAction action) {
        UniversalCaseUpdateDTO dto = new UniversalCaseUpdateDTO();
        dto.setCaseIds(Collections.singletonList(caseId));
        dto.setUpdateActions(new ArrayList<>(Collections.singletonList(action)));
        return dto;
    }

    @Test
    public void listsTheColumnsOpenCasesAndReadsBackAStatusChange() {
        Activity list = openCaseList(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD));
        assertFalse(AppTestSupport.visibleTexts(list).toString().contains("Old complaint"));

        UniversalCaseUpdateDTO dto = update("case-1", UniversalCaseUpdateAction.SYNC_SELECTED_PROPERTIES);
        Map<String, List<String>> status = new HashMap<>();
        status.put("spr_uc_status", Collections.singletonList("Resolved"));
        dto.setSyncedSelectedCustomProperties(status);
        ActionResponse response = await(l -> new UniversalCaseService().updateUniversalAction(dto, l, l));
        assertTrue(response.isSuccess());
        list.finish();
        Activity again = openCaseList(list);
        assertTrue(AppTestSupport.visibleTexts(again).toString().contains("Resolved"));
    }

    @Test
    public void appliedMacroAndDeletedCaseAreReadBack() {
        Activity list = openCaseList(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD));
        MacroRequestDTO macro = new MacroRequestDTO().entityKeys(Collections.singletonList("102"))
                .assetClass(AssetClass.UNIVERSAL_CASE).macroIds(Collections.singletonList("mac-close"));
        CasesTest.<NetworkResponse>await(l -> new UniversalCaseService().applyMacro(macro, l, l));
        await((NetworkListener<ActionResponse> l) -> new UniversalCaseService().updateUniversalAction(
                update("case-3", UniversalCaseUpdateAction.DELETE), l, l));
        list.finish();
        Activity again = openCaseList(list);
        String texts = AppTestSupport.visibleTexts(again).toString();
        assertFalse(texts.contains("Store hours question"));
        assertEquals("Closed", AppTestSupport.server().data("cases").getAsJsonArray("cases").get(1).getAsJsonObject()
                .getAsJsonObject("universalCase").getAsJsonObject("universalCaseWorkflow").getAsJsonObject("customProperties")
                .getAsJsonArray("spr_uc_status").get(0).getAsString());
    }

    @Test
    public void opensTheCaseAuthorsProfile() {
        Activity list = openCaseList(AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD));
        UniversalCaseWithProfile aCase = GsonHelper.getGsonInstance().fromJson(AppTestSupport.server().data("cases")
                .getAsJsonArray("cases").get(0), UniversalCaseWithProfile.class);
        list.startActivity(IntentHelper.intentForCaseProfileDetail((BaseActivity) list, aCase));
        Activity profile = AppTestSupport.next();
        assertTrue(profile instanceof com.brarerix.android.ui.casemanagment.profile.CaseProfileDetailActivity);
        // the author's audience profile is fetched for the relationship tab
        AppTestSupport.waitFor(() -> AppTestSupport.server().log.toString().contains("GET /profile?"));
    }
}
