/*
 * Tree node for one use case; its children are the distinct sub use cases its steps refer to, in
 * step order. Its icon reflects both whether it has children and whether the use case is already
 * analyzed.
 */
package ucot.ui.gui.tree.usecasetree;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import ucot.input.UseCase;
import ucot.input.UseCaseStep;

public class UseCaseTreeItem extends TreeItem
{
	private UseCase usecase;
	
	public UseCaseTreeItem(UseCaseTreeModel treemodel,TreeItem parent,UseCase usecase )
	{
		super(treemodel,parent);
		this.usecase=usecase;
	}
	public String getName() {
		return usecase.getName();
	}
	
	public boolean isUsecaseInAnalyzemodel(){
		return usecase.isUseCaseAnalyzed();
	}
	
	public UseCase getUseCase()
	{
		return usecase;
	}
	@SuppressWarnings("unchecked")
	public List getChildren()
	{
		// Steps that refer to A, B and A again give the children A and B. The contains check,
		// which uses equals, drops repeats, and steps with no sub use case are skipped. The nodes
		// are new objects on every call.
		List<UseCaseTreeItem> list=new Vector<UseCaseTreeItem>();
		
		Vector<UseCase> subUseCases=new Vector<UseCase>();
		for (int i=0;i<usecase.getStepCount();i++)
		{
			UseCaseStep step=usecase.getStep(i);
			UseCase subUseCase=step.getSubUseCase();
			if(subUseCase!=null)
			{
				if(!subUseCases.contains(subUseCase))
				{
					list.add(new UseCaseTreeItem(treemodel, this, subUseCase));
					subUseCases.add(subUseCase);
				}
			}
		}
		
		return list;
	}
	@Override
	public Icon getIcon() {
		// isLeaf builds the child list again, so the icon follows the current steps.
		if(isLeaf())
		{
			if(isUsecaseInAnalyzemodel())
			{
				return UseCaseTree.usecaseLeafIcon;
			}
			else
			{
				return UseCaseTree.usecaseLeafIconNotInModel;
			}
		}
		else
		{
			if(isUsecaseInAnalyzemodel())
			{
				return UseCaseTree.usecaseIcon;
			}
			else
			{
				return UseCaseTree.usecaseIconNotInModel;
			}
		}
	}
}
