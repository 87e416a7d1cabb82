/*
 * Provides the property-sheet editor for a hyperlink object's file list. A read-only text field
 * summarises the files, and a mini button opens a dialog holding a HyperlinkPanel. setValue must
 * run before the button is used, because it builds the panel for the received list. The panel
 * edits that list, and getValue hands back the same list reference.
 */
package com.belteza.hyperlink;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.l2fprod.common.swing.PercentLayout;
import com.belteza.api.Language;
import com.belteza.api.data.management.DBResource;
import com.belteza.api.ui.helpers.LayoutHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class HyperlinkObjectEditor extends AbstractPropertyEditor {

    private HyperlinkPanel panel;
    private List<DBResource> resources;
    private JButton button;
    private JTextField textfield;    

    public HyperlinkObjectEditor() {
        editor = new JPanel(new PercentLayout(0, 0)) {
            // Keeps the enabled state of the field and the button in step with the container.
            @Override
            public void setEnabled(boolean newValue) {
                super.setEnabled(newValue);
                button.setEnabled(newValue);
                textfield.setEnabled(newValue);
            }
        };
        ((JPanel) editor).add("*", textfield = new JTextField());
        ((JPanel) editor).add(button = ComponentFactory.Helper.getFactory().createMiniButton());

        textfield.setBorder(LookAndFeelTweaks.EMPTY_BORDER);
        textfield.setEditable(false);
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setFiles();
            }
        });
    }

    protected void setFiles() {

        // A new dialog is built on each click and reuses the panel from the last setValue.
        JDialog dialog = new JDialog(LayoutHelper.getMainFrame());

        dialog.setTitle(Language.getTranslatedText("Hyperlink", "hyperlink"));
        dialog.setResizable(false);
        dialog.setSize(400, 200);
        dialog.setMinimumSize(new Dimension(400, 200));
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(panel, BorderLayout.CENTER);

        dialog.setLocationRelativeTo(editor);
        // The dialog is centred on the editor and then raised by half its height, which is 100
        // pixels for the 200-pixel-high dialog.
        dialog.setLocation(dialog.getLocation().x, dialog.getLocation().y - (dialog.getHeight() / 2));
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
    }

    public Object getValue() {
        return resources;
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // A null value is ignored, which leaves the previous list and panel in place.
        if (value != null) {
            resources = (List<DBResource>) value;
            panel = new HyperlinkPanel(resources);
            if (resources.isEmpty()) {
                textfield.setText("---->");
            } else {
                // Each name is followed by a comma and a space, giving for example "a.pdf, b.txt,
                // "; an empty list shows an arrow instead.
                String text = "";
                for (DBResource file : resources) {
                    text += file.getFile().getName() + ", ";
                }
                textfield.setText(text);
            }
        }
    }
}
