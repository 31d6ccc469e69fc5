/*
 * Holds seven fixed lineup formations, both in a map keyed by display name and in a list in
 * creation order, so that a name can be turned into a list position. getItemsList does not read
 * either of these; it returns the formations of the scheme model held by the DataController
 * singleton.
 */
package com.renbevia.fantasysports.thirdviews;

import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.Formation;
import com.renbevia.fantasysports.entities.lineupSchemes.FormationsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LineupFormation {

    private HashMap<String, Formation> formations = new HashMap<>();
    private List<Formation> itemsList = new ArrayList<>();

    public LineupFormation() {
        // The three numbers after the leading 1 repeat the name, so "4 - 4 - 2" gives 4, 4, 2.
        Formation formationFirst = new Formation("4 - 4 - 2", 1, 4, 4, 2);
        Formation formationSecond = new Formation("4 - 5 - 1", 1, 4, 5, 1);
        Formation formationThird = new Formation("5 - 3 - 2", 1, 5, 3, 2);
        Formation formationFourth = new Formation("5 - 4 - 1", 1, 5, 4, 1);
        Formation formationFifth = new Formation("3 - 5 - 2", 1, 3, 5, 2);
        Formation formationSixth = new Formation("3 - 4 - 3", 1, 3, 4, 3);
        Formation formationSeventh = new Formation("4 - 3 - 3", 1, 4, 3, 3);

        // Keys must match the names exactly, spaces included: "4-4-2" finds nothing, so
        // getFormation returns -1.
        formations.put("4 - 4 - 2", formationFirst);
        formations.put("4 - 5 - 1", formationSecond);
        formations.put("5 - 3 - 2", formationThird);
        formations.put("5 - 4 - 1", formationFourth);
        formations.put("3 - 5 - 2", formationFifth);
        formations.put("3 - 4 - 3", formationSixth);
        formations.put("4 - 3 - 3", formationSeventh);
        itemsList.addAll(Arrays.asList(formationFirst, formationSecond, formationThird, formationFourth,
                formationFifth, formationSixth, formationSeventh));

    }

    /**
     * Position in itemsList (the seven in the order above) of the named formation, or -1 when the
     * key is not one of the seven names.
     */
    public int getFormation(String key) {
        return itemsList.indexOf(formations.get(key));
    }

    /**
     * Returns the live map, so a caller's put or remove changes what getFormation finds.
     */
    public HashMap<String, Formation> getFormations() {
        return formations;
    }

    public List<FormationsItem> getItemsList() {
        return DataController.getInstance().getSchemeModel().getFormations();
    }
}
