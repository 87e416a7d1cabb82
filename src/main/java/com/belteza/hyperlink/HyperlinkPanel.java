/*
 * Provides the dialog content for editing a hyperlink object's files: a scrollable list of the
 * current resources above add and remove buttons. The list passed in is kept and changed in place,
 * and listModel mirrors it for display. Each add or remove updates both lists and then forces a
 * redraw.
 */
package com.belteza.hyperlink;

import com.belteza.api.Api;
import com.belteza.api.data.management.DBResource;
import com.belteza.api.ui.BeltezaFileChooser;
import com.belteza.api.ui.helpers.LayoutHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * Panel for adding and removing the files linked by a hyperlink object
 */
public class HyperlinkPanel extends JPanel {

    /**
     * Multi-selection is enabled in the constructor, so one add can link several files.
     */
    private final BeltezaFileChooser fileChooser = new BeltezaFileChooser("", getClass());
    private List<DBResource> resources;
    private final DefaultListModel<DBResource> listModel = new DefaultListModel<DBResource>();
    private final JList<DBResource> fileList = new JList<DBResource>(listModel);
    private final JScrollPane scrollPane = new JScrollPane(fileList);
    private JButton addButton;
    private JPanel buttonPanel;
    private JPanel mainPanel;
    private JButton removeButton;

    public HyperlinkPanel(List<DBResource> initialResources) {
        initComponents();
        addButton.setText("");
        removeButton.setText("");
        // The icons replace the button text that initComponents set.
        addButton.setIcon(Api.resizeIcon(new ImageIcon(HyperlinkPanel.class.getClassLoader().getResource("icons/add_hyp.png"))));
        removeButton.setIcon(Api.resizeIcon(new ImageIcon(HyperlinkPanel.class.getClassLoader().getResource("icons/remove_hyp.png"))));
        resources = initialResources;
        fileChooser.setMultiSelectionEnabled(true);
        fileList.setCellRenderer( new FileCellRenderer() );
        // Populate the list of file
        for( DBResource file : resources ){
            listModel.addElement(file);
        }
        // Added after initComponents so the scroll pane fills the centre, above the row of
        // buttons.
        mainPanel.add(scrollPane,BorderLayout.CENTER);
    }

    private void initComponents() {
        mainPanel = new JPanel();
        buttonPanel = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();
        setLayout(new BorderLayout());
        mainPanel.setLayout(new BorderLayout());
        // One row with two columns and a 5-pixel gap between the buttons.
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
        addButton.setText("Add");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(addButton);
        removeButton.setText("Remove");
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(removeButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        add(mainPanel, BorderLayout.CENTER);
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        // Cancelling the chooser leaves both lists and the scene untouched.
        if (fileChooser.showOpenDialog(mainPanel) == JFileChooser.APPROVE_OPTION) {
            for (File file : fileChooser.getSelectedFiles()) {
                // Each chosen file becomes a new resource built from its URI. Choosing a file that
                // is already linked adds another entry for it.
                DBResource resource = new DBResource(file.toURI());
                resources.add(resource);
                listModel.addElement(resource);
            }
            // Redraws so the changed links appear in the rendered scene.
            LayoutHelper.forceRedraw();
        }
    }

    private void removeButtonActionPerformed(ActionEvent evt) {
        // Removes every selected entry from both the display model and the stored list. With
        // nothing selected, only the redraw happens.
        List<DBResource> selected = fileList.getSelectedValuesList();
        for( DBResource file : selected){
            listModel.removeElement(file);
            resources.remove(file);
        }
        LayoutHelper.forceRedraw();
    }
    
    
    private class FileCellRenderer extends JLabel implements ListCellRenderer<DBResource> {

        public FileCellRenderer() {
            setOpaque(true); //MUST do this for background to show up.    
        }

        @Override
        public Component getListCellRendererComponent(JList<? extends DBResource> list, DBResource value, int index, boolean isSelected, boolean cellHasFocus) {
            // Shows only the file name; a selected row is white on blue, and other rows are black
            // on white.
            setText(value.getFileName());
            Color background;
            Color foreground;
            if (isSelected) {
                background = Color.BLUE;
                foreground = Color.WHITE;
            } else {
                background = Color.WHITE;
                foreground = Color.BLACK;
            }
            setBackground(background);
            setForeground(foreground);
            return this;
        }
    }
}
