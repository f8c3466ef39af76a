/*
 * Checks how the crop advisory screen turns a server's JSON record into its list and tabs. The
 * record is fetched by the "farmid" extra, and without that extra the screen reads
 * FarmDetails.adviceList instead. The parsed entries are read back from the static
 * CropAdvisory.advisoryList, which every screen writes, so each test waits for its own tabs before
 * reading it. Separate dialog titles are expected for a record with no usable advice and for a
 * body that is not valid JSON.
 */
package com.norlelio.renletia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropAdvisoryTest {

    /**
     * One advice entry with one disease image URL and an empty pest image list; the other tests
     * build their records from this string.
     */
    static final String ADVICE = "[{\"Date\":\"2024-01-14\",\"Crop_name\":\"Tomato\",\"Disease\":\"Early blight\","
            + "\"Disease_img_url\":[\"files/adv/blight.jpg\"],\"Pest\":\"Fruit borer\",\"Pest_img_url\":[],"
            + "\"Affected_Part\":\"Leaf\",\"Mode_of_Spread\":\"Wind\",\"Pathogen\":\"Alternaria\",\"Solution\":\"Spray\","
            + "\"Stage_of_Infection\":\"Early\",\"Symptoms\":\"Spots\"}]";

    static CropAdvisory open(Intent intent) {
        return Robolectric.buildActivity(CropAdvisory.class, intent).setup().get();
    }

    static Intent intent(String farm) {
        return new Intent(RuntimeEnvironment.getApplication(), CropAdvisory.class).putExtra("farmid", farm);
    }

    @Test
    public void diseaseAndPestTabs() throws Exception {
        TestSupport.server().putRecord("cropadvisory", "ca1", ADVICE);
        CropAdvisory a = open(intent("ca1"));
        // Loading happens after setup returns, so the test waits until both tabs exist before it
        // reads the parsed list.
        TestSupport.idleUntil(() -> a.tabLayout.getTabCount() == 2);
        assertEquals(1, CropAdvisory.advisoryList.size());
        assertEquals("Early blight", CropAdvisory.advisoryList.get(0).disease);
        assertEquals(1, CropAdvisory.advisoryList.get(0).diseaseImages.size());
    }

    @Test
    public void aRecycledCardShowsTheSectionsItsNewItemFills() throws Exception {
        // substring(1, length - 1) strips the outer brackets, leaving one object whose Symptoms is
        // empty; prefixing it to ADVICE.substring(1) gives a two-entry array with the empty entry
        // first.
        String noSymptoms = ADVICE.substring(1, ADVICE.length() - 1).replace("\"Symptoms\":\"Spots\"", "\"Symptoms\":\"\"");
        TestSupport.server().putRecord("cropadvisory", "ca3", "[" + noSymptoms + "," + ADVICE.substring(1));
        CropAdvisory a = open(intent("ca3"));
        TestSupport.idleUntil(() -> a.tabLayout.getTabCount() == 2);
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.recyclerView);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder card = adapter.createViewHolder(list, 0);
        // One holder is bound to the entry with empty symptoms and then to the full entry, so the
        // second check proves the section is shown again and not left hidden.
        adapter.bindViewHolder(card, 0);
        assertEquals(android.view.View.GONE, card.itemView.findViewById(R.id.symptomsll).getVisibility());
        adapter.bindViewHolder(card, 1);
        assertEquals(android.view.View.VISIBLE, card.itemView.findViewById(R.id.symptomsll).getVisibility());
    }

    @Test
    public void withoutFarmIdUsesFarmScreensList() throws Exception {
        TestSupport.server().putRecord("cropadvisory", "ca2", ADVICE);
        CropAdvisory first = open(intent("ca2"));
        TestSupport.idleUntil(() -> first.tabLayout.getTabCount() == 2);
        // The list parsed from the server is handed to the farm screen's static list, which the
        // next screen reads when no farm id is passed.
        FarmDetails.adviceList = new ArrayList<>(CropAdvisory.advisoryList);
        CropAdvisory local = open(new Intent(RuntimeEnvironment.getApplication(), CropAdvisory.class).putExtra("saved", "x"));
        // The two tabs are checked with no waiting, since this path reads the list in memory
        // instead of fetching.
        assertEquals(2, local.tabLayout.getTabCount());
    }

    @Test
    public void errorDialogsByKind() throws Exception {
        // The array parses, but its only entry lacks the advice fields, which is expected to give
        // the "no advisory" title.
        TestSupport.server().putRecord("cropadvisory", "ca-bad", "[{\"Date\":\"x\"}]");
        open(intent("ca-bad"));
        String none = RuntimeEnvironment.getApplication().getString(R.string.noadvisoryavailable);
        TestSupport.idleUntil(() -> none.equals(ViewSatdataTest.dialogTitle()));

        // A body that is not valid JSON is expected to give the connection-error title instead.
        TestSupport.server().putRecord("cropadvisory", "ca-500", "{broken");
        open(intent("ca-500"));
        String other = RuntimeEnvironment.getApplication().getString(R.string.unabletoconnect);
        TestSupport.idleUntil(() -> other.equals(ViewSatdataTest.dialogTitle()));
    }
}
