/*
 * Exercises the hyperlink plug-in inside a real Felix framework that is started fresh in a
 * temporary folder for each test. The Activator is started against that framework's bundle
 * context, and the tool is fetched back as the registered DataObjectHandlerInterface service.
 * Dialogs are answered by a background thread that polls the open windows and then acts on the
 * event thread, so each answer is started before the call that opens its dialog. Drawing is
 * checked through the texts GLUtil records for each frame, picking through the colour-to-object
 * pick list, and clicks by dispatching mouse events to the shared view. Static host state is reset
 * after every test.
 */
package com.belteza.hyperlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belteza.api.Api;
import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.data.management.DBResource;
import com.belteza.api.gl.GLUtil;
import com.belteza.api.rendering.BeltezaPickUtil;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.ui.helpers.LocationHelper;
import com.jogamp.opengl.GL2;
import com.l2fprod.common.propertysheet.Property;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.StubMethod;
import net.bytebuddy.matcher.ElementMatchers;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Runs the plug-in's jobs as the host joins them: Felix's context handed to the Activator, the
 * tool taken as the registered handler service, dialogs answered from another thread.
 */
public class HyperlinkToolTest {

    /**
     * JUnit gives each test its own empty folder; it holds the framework's storage and the files
     * used as links.
     */
    @TempDir
    Path dir;
    private Framework framework;
    private BundleContext context;
    /**
     * The same Activator is started by startTool and stopped in teardown, so a test never needs to
     * stop it itself.
     */
    private final Activator activator = new Activator();

    @BeforeEach
    void startFramework() throws Exception {
        // Storage lives under the per-test folder and is cleaned on first init, so no bundle state
        // carries over between tests.
        framework = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, dir.resolve("felix").toString(),
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        context = framework.getBundleContext();
        // The camera is static and shared. Fixing the eye at the origin makes the expected sizes
        // depend only on an object's location: 200 gives 100 and 50 gives 25, half the distance.
        RenderSettings.camera.eye = Vec4.ZERO;
    }

    @AfterEach
    void stopFramework() throws Exception {
        // Runs even when the test already stopped the activator, as the first test does, so the
        // tool's layer, listeners and registrations are dropped before the framework goes down.
        activator.stop(context);
        // Professional mode and the selection are static, so leaving them set would change the
        // next test's outcome.
        SystemSettings.setProfessional(false);
        DataObject.selectedObjects.clear();
        framework.stop();
        framework.waitForStop(0);
    }

    @Test
    void startsTheToolOnlyOnAProfessionalSystemAndStopClosesIt() throws Exception {
        // With professional mode off, which is the default, starting must register no handler
        // service at all.
        activator.start(context);
        assertEquals(0, services(DataObjectHandlerInterface.class));
        activator.stop(context);

        int layers = RenderSettings.layers.size();
        HyperlinkTool tool = startTool();
        // A professional start is expected to add exactly one render layer.
        assertEquals(layers + 1, RenderSettings.layers.size());
        tool.createObjectDBNode(new HyperlinkObject(context, "Docs", new Vec4(1, 2, 3)).toDBNode());
        assertEquals(1, services(DataObject.class));
        // Stopping must empty the tool's map and unregister every DataObject service it
        // registered.
        activator.stop(context);
        assertTrue(tool.objects.isEmpty());
        assertEquals(0, services(DataObject.class));
    }

    @Test
    void createAsksForANameAndPlacesTheList() throws Exception {
        HyperlinkTool tool = startTool();
        HyperlinkObject list = create(tool, "Docs", new Vec4(0, 0, 200));
        assertEquals("Docs", list.name);
        assertEquals(new Vec4(0, 0, 200), list.getLocationAsVec4());
        // Size 100 for a list at z=200, with the eye at the origin.
        assertEquals(100, list.getSize());
        assertTrue(list.isEnabled());
        assertEquals(1, services(DataObject.class));

        // Cancelling the name dialog must create nothing and register nothing, so both counts stay
        // at 1.
        answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.CANCEL_OPTION));
        tool.createObject(null, new Vec4(0, 0, 200));
        assertEquals(1, tool.objects.size());
        assertEquals(1, services(DataObject.class));

        // With a null position, the tool is expected to place the list at the cursor position
        // instead.
        LocationHelper.cursorPosition = new Vec4(0, 0, 50);
        HyperlinkObject unnamed = create(tool, "", null);
        // An empty name falls back to "Hyperlink".
        assertEquals("Hyperlink", unnamed.name);
        assertEquals(new Vec4(0, 0, 50), unnamed.getLocationAsVec4());
        assertEquals(25, unnamed.getSize());
    }

    @Test
    void thePropertySheetEditsTheLinks() throws Exception {
        HyperlinkObject list = create(startTool(), "Docs", new Vec4(0, 0, 200));
        Property files = property(list, "resources");
        assertEquals("Files", files.getDisplayName());
        assertEquals("Advanced", files.getCategory());
        assertEquals("Size", property(list, "size").getDisplayName());
        assertEquals("Advanced", property(list, "size").getCategory());

        HyperlinkObjectEditor editor = (HyperlinkObjectEditor) list.sheet.getEditorFactory().createPropertyEditor(files);
        editor.setValue(list.getResources());
        Container cell = (Container) editor.getCustomEditor();
        // An empty link list is shown in the cell as this arrow text.
        assertEquals("---->", find(cell, JTextField.class).get(0).getText());
        // The cell's first button opens the HyperlinkPanel dialog. Its first button adds files
        // through a file chooser, and its second removes the selected entry.
        find(cell, JButton.class).get(0).doClick();
        Window dialog = showing(HyperlinkPanel.class);
        List<JButton> buttons = find(dialog, JButton.class);
        JList<?> shown = find(dialog, JList.class).get(0);

        File[] chosen = {file("a.txt"), file("b.txt"), file("c.txt")};
        // The chooser answer is started before the add button is clicked; it selects three files
        // and approves them.
        answer(JFileChooser.class, chooser -> {
            chooser.setSelectedFiles(chosen);
            chooser.approveSelection();
        });
        buttons.get(0).doClick();
        assertEquals(3, list.getResources().size());
        assertEquals(3, shown.getModel().getSize());
        shown.setSelectedIndex(2);
        // Index 2 is "c.txt", so removing it leaves a and b in both the list and the dialog's
        // model.
        buttons.get(1).doClick();
        assertEquals(List.of("a.txt", "b.txt"), names(list.getResources()));
        assertEquals(2, shown.getModel().getSize());
        dialog.dispose();

        editor.setValue(list.getResources());
        // Each file name is followed by a comma and a space, including the last one.
        assertEquals("a.txt, b.txt, ", find(cell, JTextField.class).get(0).getText());
        TableCellRenderer renderer = list.sheet.getRendererFactory().createTableCellRenderer(files);
        // This first call builds the renderer's component. The second call below stands for a
        // repaint.
        renderer.getTableCellRendererComponent(new JTable(), list.getResources(), false, false, 0, 1);
        // A repaint reuses the renderer: it must not add a second field and button.
        Component rendered = renderer.getTableCellRendererComponent(new JTable(), list.getResources(), false, false, 0, 1);
        assertEquals(2, ((Container) rendered).getComponentCount());
        assertEquals("a.txt, b.txt, ", find((Container) rendered, JTextField.class).get(0).getText());
    }

    @Test
    void sizeSetInTheSheetReachesTheSelectedPeers() throws Exception {
        HyperlinkTool tool = startTool();
        HyperlinkObject edited = create(tool, "Docs", new Vec4(0, 0, 200));
        HyperlinkObject peer = create(tool, "More", new Vec4(0, 0, 100));
        // A plain DataObject in the selection checks that passing the size to peers does not fail
        // on objects that are not hyperlink lists.
        DataObject other = new DataObject(context, null, true, true, true, false);
        DataObject.selectedObjects.addAll(List.of(edited, peer, other));
        // Only the edited object has this flag set. That is what sends its change to the rest of
        // the selection.
        edited.setNotifySelectedPeers(true);
        List<Object> told = new ArrayList<Object>();
        peer.addPropertyChangeListener(told::add);

        property(edited, "size").setValue(40.0);
        assertEquals(40, edited.getSize());
        // The history snapshot is taken before the new value is applied, so it still holds the old
        // size 100.
        assertEquals("100.0", edited.history.get(0).getProperty("Size"));
        assertEquals(40, peer.getSize());
        // The peer fires exactly one property change for the shared edit.
        assertEquals(1, told.size());
    }

    @Test
    void theLayerDrawsEachEnabledListAndItsLinksForPicking() throws Exception {
        HyperlinkObject list = create(startTool(), "Docs", new Vec4(0, 0, 200));
        addLinks(list, "a.txt", "b.txt", "c.txt");
        GL2 gl = doNothingGL();

        RenderSettings.drawFrame(gl, false);
        // Each text is drawn at size 100. The title is black on white without underline, and the
        // links are white on blue and underlined. The y values step down by 22 from 67: 67, 45,
        // 23, 1.
        assertEquals(List.of(
                new GLUtil.Text("Docs", new Vec4(0, 67, 200), Color.BLACK, Color.WHITE, 100, false),
                new GLUtil.Text("a.txt", new Vec4(0, 45, 200), Color.WHITE, Color.BLUE, 100, true),
                new GLUtil.Text("b.txt", new Vec4(0, 23, 200), Color.WHITE, Color.BLUE, 100, true),
                new GLUtil.Text("c.txt", new Vec4(0, 1, 200), Color.WHITE, Color.BLUE, 100, true)), GLUtil.frame);

        // Editing the resource list directly shows up on the next frame without any refresh call.
        list.getResources().remove(1);
        RenderSettings.drawFrame(gl, false);
        assertEquals(List.of("Docs", "a.txt", "c.txt"), texts());

        RenderSettings.drawFrame(gl, true);
        // In a picking frame the link texts are drawn in their pick colours. Reporting each one as
        // the colour under the cursor must resolve to a FileURI for that same file.
        for (GLUtil.Text link : GLUtil.frame.subList(1, 3)) {
            BeltezaPickUtil.pickedColour = link.fontColour().getRGB();
            assertEquals(link.text(), ((FileURI) BeltezaPickUtil.getPickedObject()).getResource().getFileName());
        }

        // A disabled list draws nothing, neither its title nor its links.
        list.setEnabled(false);
        RenderSettings.drawFrame(gl, false);
        assertTrue(GLUtil.frame.isEmpty());
    }

    @Test
    void aSingleLeftClickOnALinkOpensIt() throws Exception {
        HyperlinkObject list = create(startTool(), "Docs", new Vec4(0, 0, 200));
        addLinks(list, "a.txt", "b.txt");
        RenderSettings.drawFrame(doNothingGL(), true);
        // Index 2 is the second link, "b.txt", in the picking frame just drawn.
        int colour = GLUtil.frame.get(2).fontColour().getRGB();
        List<String> opened = new ArrayList<String>();
        // Replaces the pick entry for that colour with a FileURI that records its file name
        // instead of opening it.
        BeltezaPickUtil.addToPickList(colour, new FileURI(list.getResources().get(1), list) {
            @Override
            public void showLink() {
                opened.add(getResource().getFileName());
            }
        });
        BeltezaPickUtil.pickedColour = colour;

        int listeners = RenderSettings.view.getMouseListeners().length;
        // Before the host's startup event the tool has no mouse listener on the view, so a click
        // opens nothing.
        click(MouseEvent.BUTTON1, 1);
        assertTrue(opened.isEmpty());
        Api.fireStartup();
        assertTrue(RenderSettings.view.getMouseListeners().length > listeners);
        // A right click and a left double click must both be ignored.
        click(MouseEvent.BUTTON3, 1);
        click(MouseEvent.BUTTON1, 2);
        assertTrue(opened.isEmpty());
        click(MouseEvent.BUTTON1, 1);
        assertTrue(opened.contains("b.txt"));

        opened.clear();
        // When the picked colour maps to the list itself rather than a FileURI, a left click must
        // open nothing.
        BeltezaPickUtil.addToPickList(colour, list);
        click(MouseEvent.BUTTON1, 1);
        assertTrue(opened.isEmpty());
    }

    @Test
    void aSavedListIsRestoredWithItsLinks() throws Exception {
        HyperlinkTool tool = startTool();
        HyperlinkObject saved = new HyperlinkObject(context, "Docs", new Vec4(1, 2, 3));
        // The size is set explicitly so the saved node carries 80 and not the distance-based
        // default.
        saved.setSize(80);
        addLinks(saved, "a.txt", "b.txt");
        DBNode node = saved.toDBNode();
        assertEquals("Hyperlink", node.getTagID());
        assertEquals("80.0", node.getProperty("Size"));

        // Restoring is expected to register the object as a service and add it to the tool's map.
        HyperlinkObject restored = (HyperlinkObject) tool.createObjectDBNode(node);
        assertEquals(new Vec4(1, 2, 3), restored.getLocationAsVec4());
        assertEquals(80, restored.getSize());
        assertTrue(tool.objects.containsKey(restored));
        assertEquals(1, services(DataObject.class));
        restored.setEnabled(true);
        RenderSettings.drawFrame(doNothingGL(), false);
        assertEquals(List.of("Docs", "a.txt", "b.txt"), texts());

        node.setTagID("Annotation");
        // A node with any other tag is not the tool's to restore: it returns null and registers
        // nothing.
        assertNull(tool.createObjectDBNode(node));
        assertEquals(1, services(DataObject.class));
    }

    @Test
    void unloadDropsOnlyHyperlinkObjects() throws Exception {
        HyperlinkTool tool = startTool();
        HyperlinkObject list = create(tool, "Docs", new Vec4(0, 0, 200));
        DataObject other = new DataObject(context, null, true, true, true, false);
        // Registers a foreign object in the tool's map by hand, the way the tool would register
        // its own.
        tool.objects.put(other, context.registerService(DataObject.class.getName(), other, null));

        // The tool must leave a non-hyperlink object registered, so both services remain.
        tool.unload(other);
        assertEquals(2, services(DataObject.class));
        tool.unload(list);
        assertFalse(tool.objects.containsKey(list));
        assertTrue(tool.objects.containsKey(other));
        assertEquals(1, services(DataObject.class));
    }

    private HyperlinkTool startTool() throws Exception {
        // Must come before start, because the activator registers the tool only on a professional
        // system.
        SystemSettings.setProfessional(true);
        activator.start(context);
        String type = DataObjectHandlerInterface.class.getName();
        return (HyperlinkTool) context.getService(context.getServiceReference(type));
    }

    private HyperlinkObject create(HyperlinkTool tool, String name, Vec4 position) {
        // Started before createObject, so the answering thread finds the name dialog once it is
        // showing. It enters the name and presses OK.
        answer(JOptionPane.class, pane -> {
            pane.setInputValue(name);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        // The map is a LinkedHashMap of created objects. The new object is found as the one key
        // that was not there before, and exactly one is required.
        List<DataObject> before = new ArrayList<DataObject>(tool.objects.keySet());
        tool.createObject(null, position);
        List<DataObject> after = new ArrayList<DataObject>(tool.objects.keySet());
        after.removeAll(before);
        assertEquals(1, after.size());
        return (HyperlinkObject) after.get(0);
    }

    private int services(Class<?> type) throws Exception {
        // The framework returns null rather than an empty array when no service matches, so that
        // case counts as 0.
        Object[] found = context.getServiceReferences(type.getName(), null);
        return found == null ? 0 : found.length;
    }

    private File file(String name) {
        return dir.resolve(name).toFile();
    }

    private void addLinks(HyperlinkObject list, String... names) {
        for (String name : names) {
            list.getResources().add(new DBResource(file(name).toURI()));
        }
    }

    private static Property property(DataObject object, String name) {
        for (Property property : object.sheet.getProperties()) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        throw new AssertionError("no property " + name);
    }

    private static List<String> names(List<DBResource> resources) {
        List<String> names = new ArrayList<String>();
        for (DBResource resource : resources) {
            names.add(resource.getFileName());
        }
        return names;
    }

    private static List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (GLUtil.Text text : GLUtil.frame) {
            texts.add(text.text());
        }
        return texts;
    }

    private static void click(int button, int count) {
        // Only left and right buttons are used; any other button gets the right-button mask.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        RenderSettings.view.dispatchEvent(new MouseEvent(RenderSettings.view, MouseEvent.MOUSE_CLICKED, 0, mask, 5, 5,
                count, false, button));
    }

    /**
     * A GL2 whose every method does nothing; Proxy and Mockito cannot make one ("Method too large").
     */
    private static GL2 doNothingGL() throws Exception {
        // Only abstract methods are intercepted. StubMethod returns each type's default value
        // (null, zero or false), so every drawing call is harmless.
        return (GL2) new ByteBuddy().subclass(Object.class).implement(GL2.class)
                .method(ElementMatchers.isAbstract()).intercept(StubMethod.INSTANCE).make()
                .load(HyperlinkToolTest.class.getClassLoader()).getLoaded().getDeclaredConstructor().newInstance();
    }

    /**
     * Answers the next dialog holding a component of the given type, from another thread.
     */
    private static <T extends Component> void answer(Class<T> type, Consumer<T> action) {
        // Runs off the calling thread, since the call that opens the dialog may not return until
        // the dialog closes.
        new Thread(() -> {
            try {
                T found = find(showing(type), type).get(0);
                // The action changes Swing state, so it is posted to the event thread rather than
                // run from this thread.
                SwingUtilities.invokeLater(() -> action.accept(found));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    private static Window showing(Class<? extends Component> type) throws InterruptedException {
        // Polls 200 times at 50 ms intervals, about ten seconds, then fails the test.
        for (int tries = 0; tries < 200; tries++) {
            for (Window window : Window.getWindows()) {
                // Only showing windows count, so a disposed dialog from an earlier step is
                // skipped.
                if (window.isShowing() && !find(window, type).isEmpty()) {
                    return window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window with a " + type.getSimpleName());
    }

    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Searches depth-first and includes nested children, so a match inside a panel is found
        // too. Results come back in component order, which the tests rely on when they pick by
        // index.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
