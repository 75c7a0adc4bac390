/*
 * Calls go in order: retrieveRequestToken, let the user open the returned page, then
 * retrieveAccessToken with the verifier from it.
 */
package unnamed;

/**
 * The OAuth 1.0 token steps of one service: request token, authorization, access token.
 */
public interface OAuthClient
{
	// Gets a request token into the service and returns the page where the user authorizes it
	String retrieveRequestToken(OAuthService service, String callback) throws Exception;

	/**
	 * In OAuthProvider this discards the previous response parameters.
	 */
	void prepareRequest();

	// Trades the authorized request token and the verifier for the access token
	void retrieveAccessToken(OAuthService service, String verifier) throws Exception;

	// The other parameters of the last token response (user_id, name, ...)
	SignedParams getResponseParameters();
}
