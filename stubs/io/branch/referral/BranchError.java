// Stand-in for the Branch SDK (its link server is not here): the error handed to Branch callbacks.
package io.branch.referral;

public class BranchError {

    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
