/*
 * Stand-in for the SmartFoxServer 2X Java client API: a request the client sends to the server.
 */
package sfs2x.client.requests;

public interface IRequest {
}
