package com.selnovel.search.controller;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.selnovel.config.appsetUp.interfaces.AppConfigurationInterface;
import com.selnovel.search.bizservice.SearchEngineService;
import com.selnovel.search.model.FileUploadBean;
import com.selnovel.server.pluggable.utils.bean.ResponseBean;
import com.gtranslate.Translator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Scope("prototype")
@RequestMapping(value = "SearchEngineController")
public class SearchEngineController {

	@Autowired
	SearchEngineService engineService;

	@Autowired
	AppConfigurationInterface appconfig;

	@RequestMapping(value = "/doIndexing", produces = "Application/json; Charset=UTF-8", method = RequestMethod.GET)
	public void doIndexing(HttpServletRequest request, HttpServletResponse response) throws Exception {

		engineService.initIndexing(getBaseURL(request));

	}

	@RequestMapping(value = "/deleteFileId", produces = "application/json; Charset=UTF-8", method = RequestMethod.POST)
	public HttpEntity<ResponseBean> delete(@RequestBody String fileId, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ResponseBean responseBean = new ResponseBean();

		try {
			if (fileId != null) {
				JSONObject object = new JSONObject();
				object.put("fileId", fileId);
				engineService.deleteFileIndex(object, getBaseURL(request));
				responseBean.add("success", "true");
				responseBean.add("message", "File index deleted successfully.");
			}
		} catch (Exception e) {
			responseBean.add("success", false);
			responseBean.add("message", e.getMessage());
			return new ResponseEntity<ResponseBean>(responseBean, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity<ResponseBean>(responseBean, HttpStatus.OK);
	}

	@RequestMapping(value = "/uploadNewFile", produces = "application/json; Charset=UTF-8", method = RequestMethod.POST)
	public void uploadNewFile(FileUploadBean fub,HttpServletRequest request,HttpServletResponse response) throws Exception {
		InputStream is =fub.getFile().getInputStream();
		// keep only the last path segment of the client-supplied name
		File file =new File(new File(fub.getFile().getOriginalFilename()).getName());
		
		try (is; FileOutputStream bos =new  FileOutputStream(file)) {
		
			int byteRead=0;
			byte[] data=new byte[8192];
		
			while((byteRead=is.read(data)) !=-1){
			
				bos.write(data,0,byteRead);
			}
		}
		try {
			engineService.uploadFilesInSolr(file,getHeadersInfo(request));
		} finally {
			file.delete();
		}
		
	}

	private String getBaseURL(HttpServletRequest request) {
		return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
	}

	@RequestMapping(value = "/getAvailableLanguages", produces = "Application/json; Charset=UTF-8", method = RequestMethod.POST)
	public String getAvailableLanguages(HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {

		return appconfig.getSearchEngineConfig().getLanguage();
	}

	@RequestMapping(value = "/getSearchResult", produces = "Application/json; Charset=UTF-8", method = RequestMethod.POST)
	public String getSearchResult(HttpServletRequest request, HttpServletResponse response) throws IOException, JSONException {

		String searchString ="";

		if(appconfig.getDatabaseConfig().getConnectionConfig().getDriverName().contains("mysql")){

		searchString = request.getParameter("searchString");
		} else if(appconfig.getDatabaseConfig().getConnectionConfig().getDriverName().contains("oracle")){
			
			searchString = request.getParameter("searchString").replace("updatedDate", "UPDATEDDATE");
		}
				
		
		String returnType = request.getParameter("returnType");
		String language = request.getParameter("oprationType");
		returnType = "json";	
		searchString = getLanguageTranslation(searchString, language);
		String url = getApplicationBaseUrl(request);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("searchStr", searchString);
		jsonObject.put("returnType", returnType);

		JSONObject allComponents = engineService.doSearchInSearchEngine(jsonObject, url);
		System.out.println("AllComponents : --------------------------------------------------"+allComponents);
		String status=getLanguageTranslation(allComponents.getString("status"),language);
		
		allComponents.put("status", status);
		
		return allComponents.toString();
	}

	private String getApplicationBaseUrl(HttpServletRequest request) {
		return request.getServerPort() != 80 && request.getServerPort() != 443 ?
				request.getScheme() + "://" + request.getServerName() + ":"
				+ request.getServerPort() + request.getContextPath() : request.getScheme() + "://"
				+ request.getServerName() + request.getContextPath();

	}

	// true when the line contains any non-ASCII character
	public boolean checkUnicodChar(String line){
		String patten = "[^\u0000-\u007F]+";
		Pattern pattern = Pattern.compile(patten);

		Matcher matcher=pattern.matcher(line);

		if(matcher.find())
		{
			
			return true;
		}
		return false;


	}


	private String getLanguageTranslation(String searchString, String targetLanguage) throws UnsupportedEncodingException {

		searchString = new String(searchString.getBytes("iso-8859-1"), "utf-8");

		String resp = null;
		
		boolean checkUnicode = checkUnicodChar(searchString);
		
		if("*:*".equalsIgnoreCase(searchString)){
			
			resp = searchString;
			
		} else if(checkUnicode == false && "en".equalsIgnoreCase(targetLanguage)){
			
			resp = searchString;
			
		}else {

			boolean isNetWorking = isInetAddressValid("google.com");
			Translator translate = Translator.getInstance();
			resp = (isNetWorking) ? translate.translate(searchString, null, targetLanguage) : searchString;
		}
		return resp;

	}

	private boolean isInetAddressValid(String site) {
		Socket socket = new Socket();
		InetSocketAddress inetAddress = new InetSocketAddress(site, 80);
		try {
			socket.connect(inetAddress, 3000);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	private String callSolrURL(String urlString) throws IOException {

		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setDoOutput(true);

		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());         
		wr.flush();
		wr.close();        
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		StringBuffer responsestr = new StringBuffer();
		String inputLine;

		while ((inputLine = in.readLine()) != null) {
			responsestr.append(inputLine);
		}

		in.close();

		return responsestr.toString();
	}

	private JSONObject parseResponse(String responseString,boolean isInternetWorking,Translator translates,String language) throws JSONException {

		JSONObject totalResponseJson = new JSONObject(responseString);
		JSONObject jsonObject = new JSONObject();
		Long totalRecords = ((JSONObject) totalResponseJson.get("response")).getLong("numFound");

		String finalStatusInEnglish = (totalRecords > 0 || isInternetWorking || "en".equalsIgnoreCase(language)) ? "Total Record Found " + ((JSONObject) totalResponseJson.get("response")).get("numFound")
				+ " in (" + ((JSONObject) totalResponseJson.get("responseHeader")).get("QTime") + " milisecond)" : "Internet Not Working!";

		String finalStatusInActualLang = (isInternetWorking) ? translates.translate(finalStatusInEnglish, null, language) : finalStatusInEnglish;
		jsonObject.put("status", finalStatusInActualLang);
		jsonObject.put("actualResult", responseString);
		return jsonObject;
	}
	
  private Map<String,String> getHeadersInfo(HttpServletRequest request) {
	  Map<String,String> map= new HashMap<String, String>();
	  Enumeration<String> headerNames = request.getHeaderNames();
	    while(headerNames.hasMoreElements()) {
	      String key = headerNames.nextElement();
	      String value = request.getHeader(key);
	      map.put(key, value);
	    }
		return map;
	}

}
