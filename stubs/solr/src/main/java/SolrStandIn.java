// Stand-in for the Solr server that the app talks to: runs the real Solr 8.11.2 from Maven Central
// in Jetty on port 8983, context /solr, over the solr home that the pom hands in (core "search").
import org.apache.solr.client.solrj.embedded.JettyConfig;
import org.apache.solr.client.solrj.embedded.JettySolrRunner;

public class SolrStandIn {

	public static void main(String[] args) throws Exception {
		new JettySolrRunner(args[0],
				JettyConfig.builder().setPort(8983).setContext("/solr").build()).start();
		Thread.currentThread().join();
	}
}
