/*
 * Represents one source file of use cases as a tree node that holds the file's URL. Its children
 * are built anew on each call from the use cases the collection lists for that URL. Its icon is
 * the platform's system icon for the file's extension, looked up through a temporary file and kept
 * in a map that all instances share.
 */
package ucot.ui.gui.tree.usecasetree;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

import ucot.input.UseCase;

public class FileTreeItem extends TreeItem
{
	/**
	 * Shared by all instances and keyed by the extension including its dot, e.g. ".txt"; names
	 * without a dot use an empty key.
	 */
	private static Map<String,Icon> iconsForFileExtensions= new HashMap<String,Icon>();
	private URL url;
	public FileTreeItem(UseCaseTreeModel treemodel,TreeItem parent,URL url)
	{
		super(treemodel,parent);
		this.url=url;
	}
	public String getName()
	{
		// Takes the text after the last slash of the URL's path, e.g. "/cases/login.txt" gives
		// "login.txt"; with no slash lastIndexOf is -1 and the whole path is returned.
		int i=url.getFile().lastIndexOf("/");
		return url.getFile().substring(i+1);
	}

	public List<TreeItem> getChildren()
	{
		// Builds one UseCaseTreeItem per use case of this URL, in the collection's order, as new
		// objects on every call.
		List<TreeItem> list=new Vector<TreeItem>();
		List<UseCase> usecases=treemodel.getUseCaseCollection().getUseCasesFromURL(url);
		for(UseCase usecase:usecases)
		{
			list.add(new UseCaseTreeItem(treemodel,this,usecase));
		}
		return list;
	}
	
	public Icon getIcon() {
		return getFilesystemIcon(getName());
	}
	
	private static Icon getFilesystemIcon(String fileName){
		int dot=fileName.lastIndexOf(".");
		// The extension keeps its dot, e.g. "login.txt" gives ".txt". It serves both as the cache
		// key and as the temp file suffix, so the system sees the same file type.
		String ext=dot>=0 ? fileName.substring(dot) : "";
		Icon result=iconsForFileExtensions.get(ext);
		if(result!=null)
		{
			return result;
		}
		try
		{
			//create a temporary file, check its icon and delete it
			File tempfile=File.createTempFile("UCOTtempfile", ext);
			FileSystemView filesystemview = FileSystemView.getFileSystemView();
			result=filesystemview.getSystemIcon(tempfile);
			tempfile.delete();
		} catch (IOException ex)
		{
			// On failure result stays null and null is returned to the renderer.
			ex.printStackTrace();
		}
		// Only non-null icons are cached, so a failed lookup is tried again on the next call.
		if(result!=null)
		{
			iconsForFileExtensions.put(ext, result);
		}
		return result;
	}
	public URL getUrl()
	{
		return url;
	}

}
