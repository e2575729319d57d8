package com.brarerix.android.ui.common.scratch;

import android.app.Activity;
import android.content.Intent;
import com.brarerix.android.AppTestSupport;
import com.brarerix.android.ui.workflow.WorkflowActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void hub() {
        Activity home = AppTestSupport.loginAs(AppTestSupport.ADMIN, AppTestSupport.ADMIN_PASSWORD);
        home.startActivity(new Intent(home, WorkflowActivity.class));
        WorkflowActivity hub = AppTestSupport.next();
        for (int i = 0; i < 20; i++) AppTestSupport.idle();
        System.out.println("VISIBLE " + AppTestSupport.visibleTexts(hub));
        System.out.println("LIST " + AppTestSupport.listTexts(hub));
        System.out.println("LOG " + AppTestSupport.server().log);
    }
}
