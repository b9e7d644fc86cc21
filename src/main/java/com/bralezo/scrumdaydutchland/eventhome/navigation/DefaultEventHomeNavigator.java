/*
 * Defines five tabs: menu entries with ids 1 to 5, each with a label and an icon, and a list of
 * five new fragments in the same order. Menu ids start at 1 while list indexes start at 0, so id n
 * lines up with index n - 1; for example, id 3 lines up with index 2, the speaker fragment.
 */
package com.bralezo.scrumdaydutchland.eventhome.navigation;

import android.view.Menu;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.base.BaseFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.assessment.AssessmentFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.contact.ContactFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.home.HomeFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.program.ProgramFragment;
import com.bralezo.scrumdaydutchland.eventhome.view.speaker.SpeakerFragment;

import java.util.ArrayList;
import java.util.List;

public class DefaultEventHomeNavigator implements EventHomeNavigator {

    @Override
    public void addMenuItems(Menu menu) {
        // Every item uses group 0 and order 0, so the items keep the order in which they are
        // added.
        menu.add(0, 1, 0, R.string.title_home)
                .setIcon(R.drawable.ic_home);

        menu.add(0, 2, 0, R.string.title_program)
                .setIcon(R.drawable.ic_program);

        menu.add(0, 3, 0, R.string.title_speaker)
                .setIcon(R.drawable.ic_speakers);

        menu.add(0, 4, 0, R.string.title_assessment)
                .setIcon(R.drawable.ic_assesments);

        menu.add(0, 5, 0, R.string.title_contacts)
                .setIcon(R.drawable.ic_contact);
    }

    @Override
    public List<BaseFragment> getTabs() {
        // Each call builds new fragment instances, so separate calls share none.
        List<BaseFragment> tabs = new ArrayList<>();

        tabs.add(new HomeFragment());
        tabs.add(new ProgramFragment());
        tabs.add(new SpeakerFragment());
        tabs.add(new AssessmentFragment());
        tabs.add(new ContactFragment());

        return tabs;
    }
}
