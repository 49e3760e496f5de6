/*
 * Drives two DBTClient managers, fetched by class through getManager, and checks what they do: the
 * codes the privacy manager's callbacks receive, and the game name the enter-game manager passes
 * to GameStatisticHelper and ReportHelper.
 */
package com.weltaria.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jh.report.ReportHelper;
import com.wedobest.common.statistic.GameStatisticHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBTClientTest {

    @Test
    public void privacyManagerCompletesShowAndConfirmPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        PrivacyV2Manager privacy = DBTClient.getManager(PrivacyV2Manager.class);
        // Each callback keeps only the code and drops the message.
        privacy.showPrivacy(activity, (code, msg) -> codes.add(code));
        privacy.enterConfirmPage(activity, (code, msg) -> codes.add(code));
        // The list keeps call order, so showPrivacy must report 1 and then enterConfirmPage 0.
        // Nothing waits on the looper, so both must have reported before this line runs.
        assertEquals("[1, 0]", codes.toString());
    }

    @Test
    public void enterGameNamesTheGameInAdReports() {
        DBTClient.getManager(DBTEnterGameManager.class).onEnterGame("island_level_3");
        // The name has to be stored in the game info map under the key game_name.
        assertEquals("island_level_3", GameStatisticHelper.getInstance().getGameInfo().get("game_name"));
        // add_more_game_data=1 in the shipped online parameters, read at the app start, lets reports carry the game fields.
        assertTrue(ReportHelper.getInstance().getGameParam().startsWith("&gameName=island_level_3&"));
    }
}
