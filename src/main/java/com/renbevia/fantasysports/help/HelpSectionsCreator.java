/*
 * Builds three fixed lists of help sections (enter contest, create lineup and create contest) from
 * paired title and detail string arrays plus numbered drawables, and hands them out through one
 * shared instance. initHelpCreator must run before the getters return anything, because the lists
 * start empty and are filled only there. Each init method reuses the shared titleList and
 * detailsList fields, so the three builders run one after another. Calling initHelpCreator again
 * appends another set of sections to each list, because nothing clears them.
 */
package com.renbevia.fantasysports.help;

import android.content.Context;
import android.content.res.Resources;

import com.renbevia.fantasysports.R;

import java.util.ArrayList;
import java.util.List;

public class HelpSectionsCreator {
    private Context context;
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static HelpSectionsCreator sectionsCreator = new HelpSectionsCreator();
    private Resources resources;
    private List<HelpSection> enterContestSectionsList = new ArrayList<>();
    private List<HelpSection> createContestSectionsList = new ArrayList<>();
    private List<HelpSection> createLineupSectionsList = new ArrayList<>();


    private String[] titleList;
    private String[] detailsList;

    public static HelpSectionsCreator getInstance() {
        return sectionsCreator;
    }

    public void initHelpCreator(Context context) {
        this.context = context;
        resources = context.getResources();
        initEnterContestList();
        initCreateLineupList();
        initCreateContestList();
    }


    private void initEnterContestList() {
        titleList = resources.getStringArray(R.array.enter_contest_title);
        detailsList = resources.getStringArray(R.array.enter_contest_details);

        HelpSection helpSection;
        // Two sections: both arrays need at least two entries. Drawable names count from 1, so i =
        // 0 looks up enter_cont_image_1. getIdentifier returns 0 when no such drawable exists, and
        // that 0 goes into the section.
        for (int i = 0; i < 2; i++) {
            int drawableResourceId = resources.getIdentifier("drawable/enter_cont_image_" + (i + 1), null, context
                    .getPackageName());
            helpSection = new HelpSection(titleList[i], detailsList[i], drawableResourceId);
            enterContestSectionsList.add(helpSection);
        }
    }

    private void initCreateLineupList() {
        titleList = resources.getStringArray(R.array.create_lineup_title);
        detailsList = resources.getStringArray(R.array.create_lineup_details);

        HelpSection helpSection;
        // Four sections: i runs from 0 to 3 and looks up create_lineup_image_1 through
        // create_lineup_image_4, so both arrays need at least four entries.
        for (int i = 0; i < 4; i++) {
            int drawable = resources.getIdentifier("drawable/create_lineup_image_" + (i + 1), null, context.getPackageName());
            helpSection = new HelpSection(titleList[i], detailsList[i], drawable);
            createLineupSectionsList.add(helpSection);
        }
    }

    private void initCreateContestList() {
        titleList = resources.getStringArray(R.array.create_contest_title);
        detailsList = resources.getStringArray(R.array.create_contest_details);

        HelpSection helpSection;
        // Same pattern with four create_cont_image drawables, so both create-contest arrays need
        // at least four entries.
        for (int i = 0; i < 4; i++) {
            int drawable = resources.getIdentifier("drawable/create_cont_image_" + (i + 1), null, context.getPackageName());
            helpSection = new HelpSection(titleList[i], detailsList[i], drawable);
            createContestSectionsList.add(helpSection);
        }

    }

    /**
     * Returns the live list, not a copy, so a change made by one caller is seen by every other
     * caller.
     */
    public List<HelpSection> getEnterContestSectionsList() {
        return enterContestSectionsList;
    }

    public List<HelpSection> getCreateContestSectionsList() {
        return createContestSectionsList;
    }

    public List<HelpSection> getCreateLineupSectionsList() {
        return createLineupSectionsList;
    }
}
