package com.belteza.hyperlink;

import com.belteza.api.Language;
import com.belteza.api.data.DataObjectRB;

/**
 * Resource bundle for HyperlinkObject properties
 */
public class HyperlinkObjectRB extends DataObjectRB {

    /**
     * Built once and shared by all instances; later changes from the parent or the language are
     * not picked up.
     */
    private static Object[][] results = null;

    @Override
    protected Object[][] getContents() {
        if (results == null) {
            Object[][] dataArray = super.getContents();
            // Two extra rows hold the labels for the resources and size properties that
            // ListBeanInfo adds.
            results = new Object[dataArray.length + 2][2];
            // Put array data into array with space for the file panel
            for (int i = 0; i < dataArray.length; i++) {
                for (int t = 0; t < dataArray[i].length; t++) {
                    results[i][t] = dataArray[i][t];
                }
            }
            // Add a file panel
            results[dataArray.length][0] = "resources";
            results[dataArray.length][1] = Language.getTranslatedText("Hyperlink", "files");
            // Add a size
            results[dataArray.length + 1][0] = "size";
            results[dataArray.length + 1][1] = Language.getTranslatedText("Hyperlink", "size");
        }


        return results;
    }
}
