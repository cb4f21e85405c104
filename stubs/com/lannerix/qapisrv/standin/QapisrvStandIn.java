/*
 * Stand-in for the qapisrv service, which can't be had here: answers query(term) over SOAP from
 * the clusters in clusters.txt, served by Axis' SimpleAxisServer as server-config.wsdd deploys it.
 */
package com.lannerix.qapisrv.standin;

import com.lannerix.qapisrv.impl.axisstubs.ClusterStabilityInfo;
import com.lannerix.qapisrv.impl.axisstubs.IClusterStabilityQuery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.apache.log4j.Logger;

public class QapisrvStandIn implements IClusterStabilityQuery {
	private static final Logger _LOG = Logger.getLogger(QapisrvStandIn.class);

	/**
	 * Every cluster that holds the term, matched on its whole URI or on its local name (the part
	 * after the last '#', '/' or ':'). Each line of clusters.txt that is no comment is one cluster:
	 * clustering id, cluster id, previously and freshly stabilized terms, tab-separated, the terms
	 * space-separated or '-' for none.
	 */
	public ClusterStabilityInfo[] query(String queryTerm) throws RemoteException {
		List results = new ArrayList();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
				QapisrvStandIn.class.getResourceAsStream("/clusters.txt"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("#")) {
						continue;
					}
					String[] fields = line.split("\t");
					String[] previousTerms = splitTerms(fields[2]);
					String[] freshTerms = splitTerms(fields[3]);
					if (holds(previousTerms, queryTerm) || holds(freshTerms, queryTerm)) {
						results.add(new ClusterStabilityInfo(fields[0],
							Integer.parseInt(fields[1]), previousTerms, freshTerms));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new RemoteException("unable to read clusters", e);
		}
		_LOG.info("query '" + queryTerm + "': " + results.size() + " clusters");
		return (ClusterStabilityInfo[]) results.toArray(new ClusterStabilityInfo[0]);
	}

	private static String[] splitTerms(String field) {
		return field.equals("-") ? new String[0] : field.split(" ");
	}

	private static boolean holds(String[] terms, String queryTerm) {
		for (int i = 0; i < terms.length; i++) {
			if (terms[i].equals(queryTerm) || terms[i].replaceAll(".*[#/:]", "").equals(queryTerm)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Serves the stand-in at http://host:port/axis/services/qapisrv until stop() is called.
	 */
	public static SimpleAxisServer start(ServerSocket serverSocket) throws Exception {
		SimpleAxisServer server = new SimpleAxisServer();
		server.setMyConfig(new FileProvider(
			QapisrvStandIn.class.getResourceAsStream("/server-config.wsdd")));
		server.setServerSocket(serverSocket);
		server.start(false);
		return server;
	}

	/**
	 * Takes the port to listen on.
	 */
	public static void main(String[] args) throws Exception {
		start(new ServerSocket(Integer.parseInt(args[0])));
		_LOG.info("qapisrv stand-in at http://localhost:" + args[0] + "/axis/services/qapisrv");
	}
}
