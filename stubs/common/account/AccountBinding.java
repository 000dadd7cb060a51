// Stand-in for the account SDK's binding check; with no account service here, no mail or phone is ever bound.
package common.account;

public final class AccountBinding {
    private AccountBinding() {
    }

    public static boolean isBound() {
        return false;
    }
}
