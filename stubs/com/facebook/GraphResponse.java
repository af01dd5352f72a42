// Stand-in for the Facebook SDK (no Graph server here): the answer to a Graph request, handed to
// the callback beside the answered object (the app reads only the object).
package com.facebook;

public class GraphResponse {
}
