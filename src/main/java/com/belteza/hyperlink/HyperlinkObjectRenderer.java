/*
 * Renders a table cell that shows a hyperlink object's file list as a read-only comma-separated
 * summary beside a mini button, laid out like the editor's field and button.
 */
package com.belteza.hyperlink;

import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.LookAndFeelTweaks;
import com.l2fprod.common.swing.PercentLayout;
import com.belteza.api.data.management.DBResource;

import java.awt.Component;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class HyperlinkObjectRenderer extends JPanel implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
        // A table reuses its renderer, so the field and button of the last call are dropped first.
        removeAll();
        setLayout(new PercentLayout(0, 0));
        JTextField textfield;
        add("*", textfield = new JTextField());
        JButton button;
        add(button = ComponentFactory.Helper.getFactory().createMiniButton());
        textfield.setBorder(LookAndFeelTweaks.EMPTY_BORDER);
        textfield.setEditable(false);
        // The field takes the table's background so the cell blends in with the other rows.
        textfield.setBackground(table.getBackground());

        // The value is cast to a list of resources. Each file name is appended with a trailing
        // comma and space, and an empty list shows an arrow instead.
        @SuppressWarnings("unchecked")
        List<DBResource> items = ((List<DBResource>) value);
        if (items.isEmpty()) {
            textfield.setText("---->");
        } else {
            String text = "";
            for (DBResource file : items) {
                text += file.getFileName() + ", ";
            }
            textfield.setText(text);
        }
        // Returns this same panel, freshly rebuilt for the current cell.
        return this;
    }
}
