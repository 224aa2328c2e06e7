/*
 * Swing tree that shows the core's use case collection grouped by source file and lets the user
 * add use cases to the analyze model. Selecting a use case shows it in the use case panel and
 * highlights its analyze model in the optional dot panel. A double click adds it with the core's
 * current parser and heuristic, and a right click opens a menu that fits the node type.
 * setUseCasePanel must be called before any selection or click, because that panel is used without
 * a null check.
 */
package ucot.ui.gui.tree.usecasetree;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.List;
import java.util.Vector;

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

import ucot.Messages;
import ucot.core.ControlInterface;
import ucot.heuristic.HeuristicInterface;
import ucot.input.UseCase;
import ucot.parser.ParserInterface;
import ucot.ui.UseCasePanelInterface;
import ucot.ui.gui.dialog.AddToModelWithDialog;
import ucot.ui.gui.dot.DotPanel;

public class UseCaseTree extends JTree {
	private static final long serialVersionUID=-6655430305570481199L;
	/**
	 * Shared by the add entries of every popup menu; the entries differ only by action command.
	 */
	private ActionListener popupMenuActionListener;
	
	/**
	 * Draws each cell with the node's own icon and uses italics for use cases already in the
	 * analyze model.
	 */
	private class UseCaseTreeCellRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID=-3044905713499088318L;
		private Font defaultFont= new Font("Dialog", Font.PLAIN, 12);
		private Font highlightFont=new Font("Dialog", Font.ITALIC, 12);
		
		UseCaseTreeCellRenderer() {
		}
		
		@Override
		public Component getTreeCellRendererComponent(
				JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {

			super.getTreeCellRendererComponent(
					tree, value, sel, expanded, leaf, row, hasFocus);
			
			// The one renderer component is reused for every cell, so the plain font is reset each
			// time before the italic check.
			setFont(defaultFont);
			if(value instanceof TreeItem)
			{
				TreeItem item=(TreeItem)value;
				// Set after the superclass call so it replaces the default leaf or folder icon.
				setIcon(item.getIcon());
			}
			
			if(value instanceof UseCaseTreeItem){
				UseCaseTreeItem item=(UseCaseTreeItem)value;
				if(item.isUsecaseInAnalyzemodel()){
					setFont(highlightFont);
				}
			}
			
		    return this;
		}
	}
	
	/**
	 * Optional; highlighting on selection is skipped while it is null.
	 */
	private DotPanel dotPanel=null;
	private ControlInterface core=null;
	private UseCasePanelInterface useCasePanel;
	private UseCaseTreeModel useCaseTreeModel;
	
	/**
	 * Loaded from paths relative to the working directory; UseCaseTreeItem picks one of these four
	 * by leaf status and by membership in the model.
	 */
	protected static Icon usecaseIcon=new ImageIcon("img/icon/usecase_icon.gif");
	protected static Icon usecaseLeafIcon=new ImageIcon("img/icon/usecase_leaf_icon.gif");
	protected static Icon usecaseIconNotInModel=new ImageIcon("img/icon/usecase_not_in_model_icon.gif");
	protected static Icon usecaseLeafIconNotInModel=new ImageIcon("img/icon/usecase_leaf_not_in_model_icon.gif");
	
	public UseCaseTree(ControlInterface core)
	{
		this.core=core;
		useCaseTreeModel=new UseCaseTreeModel(this.core.getUseCaseCollection());
		// Only one path can be selected, because every action reads the single selected node.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setModel(useCaseTreeModel);
		this.setCellRenderer(new UseCaseTreeCellRenderer());
		this.addTreeSelectionListener(this.getTreeSelectionListener());
		this.addMouseListener(this.getMouseListener());
		// Must be set before the first popup is built, since getPopupMenuFor attaches it to the
		// add entries.
		popupMenuActionListener=getActionListenerForPopupMenu();
	}
	/**
	 * Collects the subtree in post-order, children before the node itself, and keeps only use
	 * cases not yet analyzed. For example, A with children B (analyzed) and C gives [C, A]. A use
	 * case that sits under several parents appears once for each occurrence.
	 */
	private Vector<UseCase> getSubtreeInVector(UseCaseTreeItem item)
	{
		Vector<UseCase> result=new Vector<UseCase>();
		List<UseCaseTreeItem> list=item.getChildren();
		for(UseCaseTreeItem child:list)
		{
			result.addAll(getSubtreeInVector(child));
		}
		if(!item.getUseCase().isUseCaseAnalyzed())
			result.add(item.getUseCase());
		return result;
	}
	
	private Vector<UseCase> getSubtreeInVector(FileTreeItem item)
	{
		Vector<UseCase> result=new Vector<UseCase>();
		List<TreeItem> list=item.getChildren();
		for(TreeItem child:list)
		{
			// FileTreeItem children are always UseCaseTreeItems, so this cast holds.
			UseCaseTreeItem useCaseTreeItem=(UseCaseTreeItem)child;
			result.addAll(getSubtreeInVector(useCaseTreeItem));
		}
		return result;
	}
	
	/**
	 * Callers hold only a TreeItem, so this dispatches on the runtime type to the matching
	 * overload; other node types give null.
	 */
	private Vector<UseCase> getSubtreeInVector(TreeItem item)
	{
		if(item instanceof FilesTreeItem)
			return getSubtreeInVector((FilesTreeItem)item);
		if(item instanceof FileTreeItem)
			return getSubtreeInVector((FileTreeItem)item);
		if(item instanceof UseCaseTreeItem)
			return getSubtreeInVector((UseCaseTreeItem)item);
		return null;
	}
	
	/**
	 * Gathers across every file; the result is empty when nothing is left to add.
	 */
	private Vector<UseCase> getSubtreeInVector(FilesTreeItem item)
	{
		Vector<UseCase> result=new Vector<UseCase>();
		List<FileTreeItem> list=item.getChildren();
		for(FileTreeItem file:list)
		{
			result.addAll(getSubtreeInVector(file));
		}
		return result;
	}
	
	/**
	 * Skips a use case that is already analyzed; otherwise it wraps the use case in a one-element
	 * vector for the core. Failures are logged to standard error with the use case name and do not
	 * reach the caller.
	 */
	private void addToAnalyzeModel(UseCase usecase,ParserInterface parser,HeuristicInterface heuristic)
	{
		if(usecase.isUseCaseAnalyzed())
		{
			return;
		}
		Vector<UseCase> usecases=new Vector<UseCase>();
		usecases.add(usecase);
		try
		{
			core.addToAnalyzeModel(usecases);
		}
		catch (Exception ex)
		{
			System.err.println(Messages.getFormatedMessage("UseCaseTree.ERROR_WHEN_ADDING_USECASE_INTO_MODEL",usecase.getName()));
			ex.printStackTrace();
		}
	}
	
	private void addToAnalyzeModel(UseCase usecase)
	{
		addToAnalyzeModel(usecase, core.getCurrentParser(), core.getCurrentHeuristic());
	}
	
	/**
	 * Hands the whole vector to the core with the given parser and heuristic and does no skipping,
	 * so callers pass vectors already filtered by getSubtreeInVector. Exceptions are printed and
	 * swallowed.
	 */
	private void addToAnalyzeModel(Vector<UseCase> usecases,ParserInterface parser,HeuristicInterface heuristic)
	{
		try {
			core.addToAnalyzeModel(usecases,parser,heuristic);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void addToAnalyzeModel(Vector<UseCase> usecases)
	{
		addToAnalyzeModel(usecases, core.getCurrentParser(), core.getCurrentHeuristic());
	}

	private void addToAnalyzeModelWith(UseCase usecase)
	{
		Vector<UseCase> usecases=new Vector<UseCase>();
		usecases.add(usecase);
		addToAnalyzeModelWith(usecases);
	}
	
	/**
	 * Asks the user for a parser and heuristic through the dialog; when it returns false nothing
	 * is added. The choices are read afterwards from the dialog's static getters, so the dialog
	 * must be shown first.
	 */
	private void addToAnalyzeModelWith(Vector<UseCase> usecases)
	{
		if(!AddToModelWithDialog.showDialog(core))
		{
			//Cancel pressed
			return;
		}
		ParserInterface parser=AddToModelWithDialog.getParser();
		HeuristicInterface heuristic=AddToModelWithDialog.getHeuristic();
		addToAnalyzeModel(usecases, parser, heuristic);
	}
	
	private TreeSelectionListener getTreeSelectionListener()
	{
		TreeSelectionListener listener=new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				// Every node the model gives out is a TreeItem, so this cast holds for this tree.
				// A cleared selection has no new path and clears the panel.
				TreePath path=e.getNewLeadSelectionPath();
				TreeItem ti=path==null ? null : (TreeItem)path.getLastPathComponent();
				if(ti instanceof UseCaseTreeItem)
				{
					UseCaseTreeItem c=(UseCaseTreeItem) ti;
					// Highlights this use case's analyze model in the dot panel, or clears the
					// highlight with null when the use case is not in the model.
					if(c.isUsecaseInAnalyzemodel())
					{
						if(dotPanel!=null)
							dotPanel.highlight(c.getUseCase().getAnalyzeModel());
					}
					else
					{
						if(dotPanel!=null)
							dotPanel.highlight(null);
					}
					useCasePanel.showUseCase(c.getUseCase());
				}
				else
				{
					// Any other node, or an empty selection, clears the use case panel.
					useCasePanel.Clear();
				}
			}
				
		};
		return listener;
	}
	private MouseListener getMouseListener()
	{
		MouseListener mouselistener=new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Clicks outside any row are ignored. Otherwise the clicked row is selected first,
				// so the popup actions, which read the selection, act on it.
				TreePath selectionPath=UseCaseTree.this.getPathForLocation(e.getX(),e.getY());
				if(selectionPath==null)
					return;
				UseCaseTree.this.setSelectionPath(selectionPath);
				// A left double click adds the use case with defaults, then repaints so the
				// renderer shows it in italics, and refreshes the panel.
				if(e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() ==2)
				{
					Object o = selectionPath.getLastPathComponent();
					if(o instanceof UseCaseTreeItem)
					{
						UseCaseTreeItem item=(UseCaseTreeItem)o;
						addToAnalyzeModel(item.getUseCase());
						UseCaseTree.this.repaint();
						useCasePanel.refresh();
						
					}
				}
				// A right click shows a menu built for the clicked node at the click point.
				if(e.getButton() == MouseEvent.BUTTON3)
				{
				    Object o = selectionPath.getLastPathComponent();
				    if(!(o instanceof TreeItem))
				    	return;
				    TreeItem item=(TreeItem)o;
					JPopupMenu popup=getPopupMenuFor(item);
					popup.show(e.getComponent(),
							e.getX(),e.getY());
				}
			}
		};
		return mouselistener;
	}
	/**
	 * Builds a new menu on each call; every entry is created, but only those that fit the node are
	 * added. File and root entries reuse the subtree commands, so they run through
	 * getSubtreeInVector. A use case already in the model gets only the subtree entries, and if it
	 * is also a leaf its menu is empty.
	 */
	private JPopupMenu getPopupMenuFor(TreeItem treeitem)
	{
		JPopupMenu menu=new JPopupMenu();
		class CustomMenuItem extends JMenuItem
		{
			private static final long serialVersionUID=5522473017661834097L;

			public CustomMenuItem(String text)
			{
				super(text);
				this.setFont(new Font("Dialog", Font.PLAIN, 12));
			}
		}
		JMenuItem addSingle=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_ADD_TO_MODEL_WITH_DEFAULTS"));
		addSingle.setActionCommand(ADD_SINGLE_POPUP_ACTION);
		addSingle.addActionListener(popupMenuActionListener);
		
		JMenuItem addSingleWith=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_ADD_TO_MODEL_WITH"));
		addSingleWith.setActionCommand(ADD_SINGLE_WITH_POPUP_ACTION);
		addSingleWith.addActionListener(popupMenuActionListener);
		
		JMenuItem addSubtree=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_ADD_SUBTREE_TO_MODEL_WITH_DEFAULTS"));
		addSubtree.setActionCommand(ADD_SUBTREE_POPUP_ACTION);
		addSubtree.addActionListener(popupMenuActionListener);
		
		JMenuItem addSubtreeWith=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_ADD_SUBTREE_TO_MODEL_WITH"));
		addSubtreeWith.setActionCommand(ADD_SUBTREE_WITH_POPUP_ACTION);
		addSubtreeWith.addActionListener(popupMenuActionListener);
		
		JMenuItem addFile=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_ADD_FILE_WITH_DEFAULTS"));
		addFile.setActionCommand(ADD_SUBTREE_POPUP_ACTION);
		addFile.addActionListener(popupMenuActionListener);
		
		JMenuItem addFileWith=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_ADD_FILE_WITH"));
		addFileWith.setActionCommand(ADD_SUBTREE_WITH_POPUP_ACTION);
		addFileWith.addActionListener(popupMenuActionListener);
		
		JMenuItem addFiles=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_ADD_FILES_WITH_DEFAULTS"));
		addFiles.setActionCommand(ADD_SUBTREE_POPUP_ACTION);
		addFiles.addActionListener(popupMenuActionListener);
				
		JMenuItem addFilesWith=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_ADD_FILES_WITH"));
		addFilesWith.setActionCommand(ADD_SUBTREE_WITH_POPUP_ACTION);
		addFilesWith.addActionListener(popupMenuActionListener);		
		
		// Both refresh entries carry no action command and share a listener that checks the
		// selected node's type.
		JMenuItem refreshFiles=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_REFRESH_FILES"));
		refreshFiles.addActionListener(getRefreshFileActionListener());	
		
		JMenuItem refreshFile=new CustomMenuItem(Messages.getString("UseCaseTree.MENU_REFRESH_FILE"));
		refreshFile.addActionListener(getRefreshFileActionListener());	
		
		if(treeitem instanceof UseCaseTreeItem)
		{
			UseCaseTreeItem item=(UseCaseTreeItem)treeitem;
			if(!item.isUsecaseInAnalyzemodel()){
				menu.add(addSingle);
				menu.add(addSingleWith);
			}
			if(!item.isLeaf())
			{
				// The separator divides the single entries from the subtree ones, so it is added
				// only when the single entries are.
				if(!item.isUsecaseInAnalyzemodel()){
					menu.addSeparator();
				}
				menu.add(addSubtree);
				menu.add(addSubtreeWith);
			}
		}
		if(treeitem instanceof FileTreeItem)
		{
			menu.add(addFile);
			menu.add(addFileWith);
			menu.addSeparator();
			menu.add(refreshFile);
		}
		if(treeitem instanceof FilesTreeItem)
		{
			menu.add(addFiles);
			menu.add(addFilesWith);
			menu.addSeparator();
			menu.add(refreshFiles);
		}
		
		
		return menu;
	}
	/**
	 * Reloads use cases from their source: for a file node from its URL, for the root from each
	 * file's URL. The old use cases of a URL are removed from the collection before the core loads
	 * it again.
	 */
	private ActionListener getRefreshFileActionListener()
	{
		ActionListener listener=new ActionListener(){
			public void actionPerformed(ActionEvent e){
				TreePath selectionPath=UseCaseTree.this.getSelectionPath();
			    Object source=selectionPath.getLastPathComponent();
			    if(source instanceof FileTreeItem){
			    	FileTreeItem item=(FileTreeItem)source;
			    	
			    	//Remove usecases of source file
			    	URL url=item.getUrl();
			    	item.getUseCaseCollection().removeFromUrl(url);
			    	
			    	//Load use cases from source
			    	UseCaseTree.this.core.loadUseCases(url);
			    }
			    if(source instanceof FilesTreeItem){
			    	FilesTreeItem item=(FilesTreeItem)source;
			    	// The child list is built once, before the loop, from the URLs the collection
			    	// held at that moment.
			    	List childs=item.getChildren();
					for (Object o:childs) {
				    	if(o instanceof FileTreeItem){
				    		URL url=((FileTreeItem)o).getUrl();
				    		item.getUseCaseCollection().removeFromUrl(url);
					    	
					    	//Load use cases from source
					    	UseCaseTree.this.core.loadUseCases(url);
				    	}
					}

			    	return;
			    }
			}
		};
		return listener;
	}
	/**
	 * Action commands of the popup add entries, compared with equals in the popup listener.
	 */
	private static final String ADD_SINGLE_POPUP_ACTION="ADD_SINGLE";
	private static final String ADD_SINGLE_WITH_POPUP_ACTION="ADD_SINGLE_WITH";
	private static final String ADD_SUBTREE_POPUP_ACTION="ADD_SUBTREE";
	private static final String ADD_SUBTREE_WITH_POPUP_ACTION="ADD_SUBTREE_WITH";
	
	/**
	 * Reads the selected node and runs the command on it. A UseCaseTreeItem is also a TreeItem, so
	 * both branches are checked for it, but each command matches only one branch. The tree is
	 * repainted afterwards so that fonts and icons show the new model membership.
	 */
	private ActionListener getActionListenerForPopupMenu()
	{
		ActionListener listener=new ActionListener(){
			public void actionPerformed(ActionEvent e){
				TreePath selectionPath=UseCaseTree.this.getSelectionPath();
			    Object source=selectionPath.getLastPathComponent();
			    if(source instanceof UseCaseTreeItem){
			    	UseCaseTreeItem item=(UseCaseTreeItem)source;
			    	if(e.getActionCommand().equals(ADD_SINGLE_POPUP_ACTION)){
			    		addToAnalyzeModel(item.getUseCase());
			    	}
			    	if(e.getActionCommand().equals(ADD_SINGLE_WITH_POPUP_ACTION)){
			    		addToAnalyzeModelWith(item.getUseCase());
			    	}
			    }
			    if(source instanceof TreeItem){
			    	TreeItem item=(TreeItem)source;
			    	if(e.getActionCommand().equals(ADD_SUBTREE_POPUP_ACTION)){
			    		addToAnalyzeModel(getSubtreeInVector(item));
			    	}
			    	if(e.getActionCommand().equals(ADD_SUBTREE_WITH_POPUP_ACTION)){
			    		addToAnalyzeModelWith(getSubtreeInVector(item));
			    	}
			    	
			    }
			    UseCaseTree.this.repaint();
				}
		};
		return listener;
	}

	public void setDotPanel(DotPanel panel)
	{
		this.dotPanel=panel;
	}
	public void setUseCasePanel(UseCasePanelInterface useCasePanel)
	{
		this.useCasePanel=useCasePanel;
	}
	
	/**
	 * Delegates to the model, which replaces the root and empties the collection.
	 */
	public void clear(){
		this.useCaseTreeModel.clear();
	}
}
