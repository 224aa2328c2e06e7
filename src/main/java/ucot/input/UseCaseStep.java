/*
 * Holds one step of a use case as text, optionally linked to a sub use case object and a
 * separately stored sub use case id. Equality and hashing depend only on the step text, so two
 * steps with equal text but different sub use cases count as equal.
 */
package ucot.input;

public class UseCaseStep {

	private String step = new String();
	private UseCase subUseCase = null;
	private String subUseCaseId = null;

	public UseCaseStep(String step, UseCase useCase) {
		this.step = step;
		this.subUseCase = useCase;
	}

	public void setSubUseCaseId(String id) {
		this.subUseCaseId = id;
	}

	public String getSubUseCaseId() {
		return this.subUseCaseId;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getStep() {
		return getStep(false);
	}

	/**
	 * With the flag set and a sub use case present, the sub use case name is appended in
	 * parentheses, e.g. step "Login" with sub use case "Auth" gives "Login (Auth)".
	 */
	public String getStep(boolean showSubUsecaseName) {
		if (showSubUsecaseName && (subUseCase != null)) {
			return step + " (" + subUseCase.getName() + ")";
		}
		return step;
	}

	public UseCase getSubUseCase() {
		return subUseCase;
	}

	public void setSubUseCase(UseCase usecase) {
		this.subUseCase = usecase;
	}

	public boolean equals(Object o) {
		if (o instanceof UseCaseStep) {
			UseCaseStep other = (UseCaseStep) o;
			return getStep() == null ? other.getStep() == null : getStep().equals(other.getStep());
		}
		return false;
	}

	public String toString() {
		if (subUseCase == null)
			return step;
		return step + " -> " + subUseCase.toString();
	}

	public int hashCode() {
		if (step != null)
			return step.hashCode();
		return "".hashCode();
	}
};
