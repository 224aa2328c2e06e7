/*
 * Shows an analyze model as a Swing tree and links it to editing dialogs and to a graph panel. Its
 * AnalyzeTreeModel supplies TreeItem nodes, and a custom renderer draws each node with the node's
 * own icon. Selecting a node builds a small model holding only that element and passes it to the
 * DotPanel for highlighting, once setStructurePanel has been called. Right-clicking builds a popup
 * whose entries depend on the node type and edit the model through the ModelEditor that the
 * control interface returns; createMouseListener has to be called for this menu to exist.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ucot.core.ControlInterface;
import ucot.model.AnalyzeModel;
import ucot.model.AnalyzeModelException;
import ucot.model.ModelEditor;
import ucot.model.object.ObjectAnalyzeModel;
import ucot.ui.gui.GraphicalUI;
import ucot.ui.gui.dialog.EntityPropertiesDialog;
import ucot.ui.gui.dialog.MergeEntitiesDialog;
import ucot.ui.gui.dot.DotPanel;

public class AnalyzeModelTree extends JTree {

    private static final long serialVersionUID = 262462830033456547L;

    /**
     * Stays null until setStructurePanel runs; until then the selection listener returns without
     * highlighting.
     */
    private DotPanel panel = null;

    /**
     * Kept so the popup can count entities and the selection listener can read method targets from
     * the displayed model.
     */
    private AnalyzeTreeModel atm;

    // icons
    protected static Icon entitiesIcon = null;
    /**
     * These static icons are shared by all trees; the constructor loads all five together only
     * while entitiesIcon is still null, so they stay null until the first tree is constructed.
     */
    protected static Icon entityIcon = null;
    protected static Icon methodIcon = null;
    protected static Icon attributeIcon = null;
    protected static Icon childIcon = null;

    /**
     * Keeps the default label and selection painting and only swaps the icon; values that are not
     * TreeItem keep the default icon.
     */
    private class AnalyzemodelTreeCellRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = -1904905029126681422L;

        AnalyzemodelTreeCellRenderer() {
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if (value instanceof TreeItem) {
                TreeItem item = (TreeItem) value;
                // draw item
                setIcon(item.getIcon());
            }
            return this;
        }
    }

    /**
     * Each call registers one more listener, so calling it twice shows the popup twice. The core
     * and the dialog are captured by every menu action built below.
     */
    public void createMouseListener(final ControlInterface core, final EntityPropertiesDialog entityPropertiesDialog) {
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click outside any row gives a null path, and the click is then ignored.
                TreePath selectionPath = getPathForLocation(e.getX(), e.getY());
                if (selectionPath != null) {
                    // The cast relies on every node from the tree model being a TreeItem.
                    final TreeItem selected = (TreeItem) selectionPath.getLastPathComponent();
                    // right click
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        // Selecting the clicked row first also fires the selection listener, so
                        // the right-clicked element is highlighted in the graph.
                        AnalyzeModelTree.this.setSelectionPath(selectionPath);
                        if (selectionPath != null) {
                            // popup menu
                            JPopupMenu menu = new JPopupMenu();

                            // Used only to hide the merge entry for a top-level entity when the
                            // model has a single entity, since there is nothing to merge it with.
                            final int entityCount = atm.getAnalyzeModel().getEditor().getEntityNames().size();

                            // new entity
                            if (selected instanceof EntitiesTreeItem) {
                                menu.add(getNewEntityMenuItem());
                            }

                            // attribute
                            if (selected instanceof AttributeTreeItem) {
                                // For an attribute node the name is the attribute's entity, and
                                // the parent node is the entity that owns the attribute.
                                final String entity = selected.getName();
                                final String parent = selected.getParent().getName();
                                // The first entry opens the owning entity's dialog on its
                                // attributes tab; the second opens the attribute entity's own
                                // dialog.
                                menu.add(getModifyEntityMenuItem(parent, EntityPropertiesDialog.ATTRIBUTES_TAB_KEY));
                                menu.add(getModifyEntityMenuItem(entity));
                                menu.addSeparator();
                                menu.add(getMergeDialogMenuItem(entity));
                                menu.addSeparator();
                                menu.add(getRemoveAttributeMenuItem(parent, entity));
                                menu.add(getDeleteEntityMenuItem(entity));
                            }
                            // child
                            if (selected instanceof ChildTreeItem) {
                                final String entity = selected.getName();
                                final String parent = selected.getParent().getName();
                                // Same layout as the attribute menu, except the owner's dialog
                                // opens on the children tab and removal unlinks the child.
                                menu.add(getModifyEntityMenuItem(parent, EntityPropertiesDialog.CHILDREN_TAB_KEY));
                                menu.add(getModifyEntityMenuItem(entity));
                                menu.addSeparator();
                                menu.add(getMergeDialogMenuItem(entity));
                                menu.addSeparator();
                                menu.add(getRemoveChildMenuItem(parent, entity));
                                menu.add(getDeleteEntityMenuItem(entity));
                            }
                            // entity
                            if (selected instanceof EntityTreeItem && selected.getParent() instanceof EntitiesTreeItem) {
                                // This branch covers only entities directly under the entities
                                // root; entity nodes under a method are handled by the
                                // method-target branch.
                                final String entity = selected.getName();
                                menu.add(getModifyEntityMenuItem(entity));
                                menu.addSeparator();
                                // With exactly one entity the menu holds only Modify, a separator
                                // and Delete.
                                if (entityCount > 1) {
                                    menu.add(getMergeDialogMenuItem(entity));
                                    menu.addSeparator();
                                }
                                menu.add(getDeleteEntityMenuItem(entity));
                            }
                            // method
                            if (selected instanceof MethodTreeItem) {
                                // A method node's parent is its owning entity, so both entries act
                                // on that entity.
                                menu.add(getModifyEntityMenuItem(selected.getParent().getName()));
                                menu.addSeparator();
                                menu.add(getRemoveMethodMenuItem(selected.getParent().getName(), selected.getName()));
                            }
                            // method target
                            if (selected instanceof EntityTreeItem && selected.getParent() instanceof MethodTreeItem) {
                                // The path here is owning entity, then method, then target entity,
                                // so the owner sits two levels up.
                                final String entity = selected.getName();
                                final String method = selected.getParent().getName();
                                final String parent = selected.getParent().getParent().getName();

                                menu.add(getModifyEntityMenuItem(parent, EntityPropertiesDialog.METHODS_TAB_KEY));
                                menu.add(getModifyEntityMenuItem(entity));
                                menu.addSeparator();
                                menu.add(getMergeDialogMenuItem(entity));
                                menu.add(getChangeFromMethodToAttributeMenuItem(parent, method, entity));
                                // The child option is left out when a method targets its own
                                // entity; for example, entity A with method m targeting A offers
                                // only the attribute conversion.
                                if (!entity.equals(parent)) {
                                    menu.add(getChangeFromMethodToChildMenuItem(parent, method, entity));
                                }
                                menu.addSeparator();
                                menu.add(getRemoveMethodTargetMenuItem(parent, method, entity));
                                menu.add(getDeleteEntityMenuItem(entity));
                            }

                            // show popup menu
                            menu.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }

            // Finds the first unused name: if "New entity" and "New entity1" exist, count reaches
            // 2 and the name is "New entity2". The name is only passed to the dialog; this action
            // adds nothing to the model itself.
            private JMenuItem getNewEntityMenuItem() {
                JMenuItem result = new CustomMenuItem("New entity..");
                result.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String entityName = "New entity";
                        int count = 0;
                        while (core.getAnalyzeModel().getEditor().containsEntity(entityName)) {
                            count++;
                            entityName = "New entity" + count;
                        }
                        entityPropertiesDialog.modifyEntityProperties(entityName, core.getAnalyzeModel());
                    }
                });
                return result;
            }

            // The entity name is placed inside HTML so that it shows in bold; the one-argument
            // overload passes null as the tab.
            private JMenuItem getModifyEntityMenuItem(final String entity, final String tab) {
                JMenuItem result = new CustomMenuItem("<html>Modify <b>" + entity + "</b>..</html>");
                result.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        entityPropertiesDialog.modifyEntityProperties(entity, core.getAnalyzeModel());
                        entityPropertiesDialog.showTabFor(tab);
                    }
                });
                return result;
            }

            private JMenuItem getModifyEntityMenuItem(final String entity) {
                return getModifyEntityMenuItem(entity, null);
            }

            // The entity is removed from the editor as soon as the item is chosen, with no
            // confirmation.
            private JMenuItem getDeleteEntityMenuItem(final String entity) {
                JMenuItem result = new CustomMenuItem("<html>Delete <b>" + entity + "</b></html>");
                result.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        core.getAnalyzeModel().getEditor().removeEntity(entity);
                    }
                });
                return result;
            }

            // An AnalyzeModelException is printed to standard error, and the action ends without
            // informing the user.
            private JMenuItem getRemoveAttributeMenuItem(final String entity, final String attribute) {
                JMenuItem result = new CustomMenuItem("Remove attribute");
                result.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            core.getAnalyzeModel().getEditor().removeAttribute(entity, attribute);
                        } catch (AnalyzeModelException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                return result;
            }

            private JMenuItem getRemoveMethodMenuItem(final String entity, final String method) {
                JMenuItem result = new CustomMenuItem("Remove method");
                result.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            core.getAnalyzeModel().getEditor().removeMethod(entity, method);
                        } catch (AnalyzeModelException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                return result;
            }

            private JMenuItem getRemoveChildMenuItem(final String parent, final String child) {
                JMenuItem result = new CustomMenuItem("Remove child");
                result.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            core.getAnalyzeModel().getEditor().removeChild(parent, child);
                        } catch (AnalyzeModelException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                return result;
            }

            // Order matters: the target is unlinked first, the method is removed only if it has no
            // targets left, then the attribute is added. For example, if m on A targets only B, A
            // ends with no m and with attribute B. An exception skips the remaining steps but
            // keeps the ones already done.
            private JMenuItem getChangeFromMethodToAttributeMenuItem(final String parent, final String method, final String entity) {
                JMenuItem result = new CustomMenuItem("Change from method target to attribute");
                result.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ModelEditor editor = core.getAnalyzeModel().getEditor();
                        try {
                            editor.removeEntityInfluenceByMethod(parent, method, entity);
                            Set<String> targets = editor.getEntitiesInfluencedByMethod(parent, method);
                            if (targets.size() == 0) {
                                editor.removeMethod(parent, method);
                            }
                            editor.addAttribute(parent, entity);
                        } catch (AnalyzeModelException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                return result;
            }

            // Follows the same three steps as the attribute conversion, ending with B added as a
            // child of A instead.
            private JMenuItem getChangeFromMethodToChildMenuItem(final String parent, final String method, final String entity) {
                JMenuItem result = new CustomMenuItem("Change from method target to child");
                result.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        ModelEditor editor = core.getAnalyzeModel().getEditor();
                        try {
                            editor.removeEntityInfluenceByMethod(parent, method, entity);
                            Set<String> targets = editor.getEntitiesInfluencedByMethod(parent, method);
                            if (targets.size() == 0) {
                                editor.removeMethod(parent, method);
                            }
                            editor.addChild(parent, entity);
                        } catch (AnalyzeModelException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                return result;
            }

            // Leaves the choice of merge partner and the merge itself to MergeEntitiesDialog.
            private JMenuItem getMergeDialogMenuItem(final String entity) {
                JMenuItem result = new CustomMenuItem("<html>Merge <b>" + entity + "</b> with..</html>");
                result.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        MergeEntitiesDialog.showDialog(core, entity);
                    }
                });
                return result;
            }

            // Removes only the link from the method to this target; the method stays even if no
            // targets remain.
            private JMenuItem getRemoveMethodTargetMenuItem(final String entity, final String method, final String influencedEntity) {
                JMenuItem result = new CustomMenuItem("Remove method target");
                result.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        try {
                            core.getAnalyzeModel().getEditor().removeEntityInfluenceByMethod(entity, method, influencedEntity);
                        } catch (AnalyzeModelException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
                return result;
            }

            // Gives every popup entry the same plain 12-point Dialog font, including the HTML
            // labels.
            class CustomMenuItem extends JMenuItem {
                private static final long serialVersionUID = 7555979449617351332L;

                public CustomMenuItem(String text) {
                    super(text);
                    setFont(new Font("Dialog", Font.PLAIN, 12));
                }
            }
        });
    }

    /**
     * Icon paths are resolved against the control interface's root directory. The tree model is
     * installed before the selection listener so that selection events carry its TreeItem nodes.
     */
    public AnalyzeModelTree(GraphicalUI owner) {
        // load icons if they do not exist.
        if (entitiesIcon == null) {
            entitiesIcon = new ImageIcon(new File(owner.getControlInterface().getRootDir(), "img/icon/entities_icon.gif").toString());
            entityIcon = new ImageIcon(new File(owner.getControlInterface().getRootDir(), "img/icon/entity_icon.gif").toString());
            methodIcon = new ImageIcon(new File(owner.getControlInterface().getRootDir(), "img/icon/method_icon.gif").toString());
            attributeIcon = new ImageIcon(new File(owner.getControlInterface().getRootDir(), "img/icon/attribute_icon.gif").toString());
            childIcon = new ImageIcon(new File(owner.getControlInterface().getRootDir(), "img/icon/child_icon.gif").toString());
        }
        // create tree model
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        atm = new AnalyzeTreeModel(owner);
        setModel(atm);
        addTreeSelectionListener(getTreeSelectionListener());
        setCellRenderer(new AnalyzemodelTreeCellRenderer());
    }

    /**
     * Each selection builds a new ObjectAnalyzeModel holding only the selected element and its
     * direct links. An item that matches none of the three checks below leaves that model empty,
     * and the empty model is still passed to highlight.
     */
    private TreeSelectionListener getTreeSelectionListener() {
        TreeSelectionListener result = new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                TreeItem item = (TreeItem) e.getPath().getLastPathComponent();
                if (panel == null) {
                    return;
                }
                if (item == null) {
                    return;
                }
                AnalyzeModel highlightModel = new ObjectAnalyzeModel();
                // entity
                if (item instanceof EntityTreeItem) {
                    highlightModel.getEditor().addEntity(item.getName());
                }
                // method
                if (item instanceof MethodTreeItem) {
                    highlightModel.getEditor().addEntity(item.getParent().getName());
                    // get target entities
                    Set<String> targets = atm.getAnalyzeModel().getEditor().getEntitiesInfluencedByMethod(item.getParent().getName(), item.getName());
                    try {
                        // add method and its targets
                        highlightModel.getEditor().addMethod(item.getParent().getName(), item.getName());
                        for (String target : targets) {
                            highlightModel.getEditor().addEntity(target);
                            highlightModel.getEditor().addEntityInfluenceByMethod(item.getParent().getName(), item.getName(), target);
                        }
                    } catch (AnalyzeModelException ex) {
                        ex.printStackTrace();
                    }
                }
                // attribute
                if (item instanceof AttributeTreeItem) {
                    // Both the owner and the attribute entity are added before the attribute link
                    // that joins them.
                    highlightModel.getEditor().addEntity(item.getParent().getName());
                    highlightModel.getEditor().addEntity(item.getName());
                    try {
                        highlightModel.getEditor().addAttribute(item.getParent().getName(), item.getName());
                    } catch (AnalyzeModelException ex) {
                        ex.printStackTrace();
                    }
                }
                // highlight objects in the structure panel
                panel.highlight(highlightModel);
            }
        };
        return result;
    }

    /**
     * Turns on highlighting; selections made before this call have no effect on any panel.
     */
    public void setStructurePanel(DotPanel dotPanel) {
        this.panel = dotPanel;
    }
}
