/*
 * Root node of the use case tree, labelled "Files", with one FileTreeItem child for each URL the
 * collection holds. The children are rebuilt on every getChildren call, and all instances show the
 * same folder icon.
 */
package ucot.ui.gui.tree.usecasetree;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public class FilesTreeItem extends TreeItem
{
	/**
	 * Computed once, when the class loads, from the system icon of the current working directory.
	 */
	private static Icon directoryIcon=getDirectoryIcon();
	public Icon getIcon() {
		return directoryIcon;  
	}

	public FilesTreeItem(UseCaseTreeModel treemodel,TreeItem parent)
	{
		super(treemodel,parent);
	}
	public String getName()
	{
		return "Files";
	}

	
	public List getChildren()
	{
		List<FileTreeItem> children=new Vector<FileTreeItem>();
		List<URL> urls=treemodel.getUseCaseCollection().getURLs();
		for(URL url:urls)
		{
			children.add(new FileTreeItem(treemodel,this,url));
		}
		return children;
	}
	
	private static Icon getDirectoryIcon()
	{
			File directory=new File(".");
			FileSystemView filesystemview = FileSystemView.getFileSystemView();
			return filesystemview.getSystemIcon(directory);
	}
}
