/*
 * Lets the user block or unblock a vehicle after confirming a password. onCreate reads the vehicle
 * from the intent and starts RequestCurrentStatus, which downloads XML from the login servlet,
 * sets isBlocked from the vehicle's block element and writes a confirmation prompt. The send
 * button starts BlockTask only once a password is typed and isBlocked is known. BlockTask hashes
 * the typed password with MD5, asks the command servlet for the opposite of the current state and
 * reads the reply's code element. On "200" it flips the vehicle's blocked flag and records the new
 * lock state, and finish hands the vehicle back to the caller; a network error in either task logs
 * the user out.
 */
package br.com.prinevex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BlockActivity extends Activity {

	ImageButton btnSendBlock;
	EditText editTextPassword;
	/**
	 * Three states: null until RequestCurrentStatus parses a reply, then true when the server
	 * reports the block as "on"; BlockTask reads it to pick the command.
	 */
	Boolean isBlocked;
	TextView blockVehicleText;
	ProgressBar progressBar;
	ContextCompat contextCompat;
	Context contextImageButtonBlock;

	/**
	 * Token from ControlePrincipal, sent as the apid parameter of the status request.
	 */
	String apid;
	/**
	 * Vehicle received from FragmentMap; both tasks update its blocked flag, and finish returns
	 * it.
	 */
	VeiculoTO veiculoTO;

	@SuppressWarnings("AliDeprecation")
	@Override
	public void finish(){

		Intent data = new Intent();
		data.putExtra(FragmentMap.VEHICLE_EXTRA, this.veiculoTO);
		setResult(FragmentMap.BLOCK_ACTIVITY_RESULT_CODE, data);

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		apid = ControlePrincipal.getInstance().getApidToken();
		//Nullify contextCampat
		contextCompat = null;
		contextImageButtonBlock = ControlePrincipal.getInstance().getContext();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_block);

		// Must be read before RequestCurrentStatus starts, since that task looks the vehicle up by
		// its id.
		veiculoTO = (VeiculoTO) getIntent().getSerializableExtra(FragmentMap.VEHICLE_EXTRA);
		
		btnSendBlock = findViewById(R.id.btn_send_block);
		editTextPassword = findViewById(R.id.edit_text_password);
		editTextPassword.setTypeface(Typeface.DEFAULT);
		blockVehicleText = findViewById(R.id.block_vehicle_text);
		progressBar = findViewById(R.id.block_progress_bar);


		btnSendBlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty password first, then unknown status, so a command is
				// only sent when both are available.
				if (editTextPassword.getText().length() == 0) {
					new AlertDialog.Builder(BlockActivity.this)
							.setTitle("Alerta")
							.setMessage("Preencha a senha para confirmar o bloqueio.")
							.setPositiveButton("Ok", null)
							.show();
				} else if (isBlocked == null) {
					// sem o status atual nao se sabe se o comando e bloquear ou desbloquear
					Toast.makeText(getApplicationContext(), "Falha ao verificar status do " +
							"veículo, verifique senha e conectividade!", Toast.LENGTH_LONG).show();
				} else {
					new BlockTask().execute();
				}
				
			}
			
		});
		
		// Starts the status query right away; until it succeeds isBlocked stays null and the
		// button only shows a toast.
		new RequestCurrentStatus().execute();
	}

	private class RequestCurrentStatus extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.INVISIBLE);
			Log.d("FLEETAPP", "PostExecuted RequestCurrentStatus");

			// result is true only when isBlocked was set, so unboxing it here cannot meet null.
			if (result) {
				if (isBlocked) {
					// The plate is shown split after its third character, e.g. "ABC1234" becomes
					// "ABC-1234"; this needs a plate of at least seven characters.
					blockVehicleText.setText("Você está prestes a desbloquear o " +
							"veículo de placa " + veiculoTO.getPlaca().substring(0,3) + "-" + veiculoTO.getPlaca().substring(3,7)+ ", confirme sua senha" +
							" para confirmar essa operação.");
				} else {
					blockVehicleText.setText("Você está prestes a bloquear o " +
							"veículo de placa " + veiculoTO.getPlaca().substring(0,3) + "-" + veiculoTO.getPlaca().substring(3,7) + ", confirme sua senha" +
							" para confirmar essa operação.");
				}

			} else {
				Toast.makeText(getApplicationContext(), "Falha ao verificar status do " +
						"veículo, verifique senha e conectividade!", Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			Log.d("FLEETAPP", "PreExecuted RequestCurrentStatus");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			InputStreamReader inputStream;

			ControlePrincipal.getInstance().getClientLogged();

			SharedPreferences preferencesSiggo = getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE);
			// MD5 da senha, gravado pela ActivityLogin
			String senha = preferencesSiggo.getString(Utils.SENHA_USUARIO, "");
			String baseUrlString = "";
			baseUrlString += "https://www.fleetlog.example/integracao/";

			// Authenticates with the stored login and password hash plus the apid token; the reply
			// XML carries the status of the client's vehicles.
			String urlString = baseUrlString + "LogarServlet?" +
					"id=" + preferencesSiggo.getString(Utils.LOGIN_USUARIO, "") +
					"&login=" + "ADM" +
					"&pass=" + senha +
					"&apid=" + apid;

			String resposta = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(urlString);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				// Connect and read each wait up to 15 seconds before an IOException ends the task.
				connection.setReadTimeout(15000);
				connection.setConnectTimeout(15000);
				connection.connect();
				inputStream = new InputStreamReader(connection.getInputStream());
				BufferedReader bufferedReader = new BufferedReader(inputStream);
				StringBuilder stringBuilder = new StringBuilder();
				String line;
				// readLine drops line breaks, so the XML is parsed from one joined string.
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line);
				}
				bufferedReader.close();
				inputStream.close();
				resposta = stringBuilder.toString();
			} catch (IOException e) {
				e.printStackTrace();
				// Any I/O failure, timeouts included, ends the session instead of only showing the
				// toast.
				deslogarPorConexaoFraca();
				return false;
			} finally {
				if (connection != null)
					connection.disconnect();
			}

			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				// External entities are never loaded
				db.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				InputSource is = new InputSource(new StringReader(resposta));
				Document doc = db.parse(is);

				// Finds the element whose XML ID equals the vehicle id; without one the status
				// counts as unknown and false is returned.
				Element element = doc.getElementById(veiculoTO.getIdVeiculo().toString());
				if (element == null) {
					return false;
				} else {
					// Only the first block element's text is read; "on" means blocked, any other
					// text means unblocked.
					isBlocked = element.getElementsByTagName("block").item(0).getTextContent().equals("on");
					// Keeps the vehicle in step so BlockTask's success branch and finish start
					// from the server's state.
					veiculoTO.setBlocked(isBlocked);
					return true;
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				Log.e("SIGGO", e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("SIGGO", e.getMessage());
			} catch (SAXException e) {
				e.printStackTrace();
				Log.e("SIGGO", e.getMessage());
			}

			// Reached only after a parse or configuration error, which the caller reports with the
			// same toast as a missing vehicle.
			return false;
		}

	}

	private class BlockTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			// Dims and disables the button while the command runs so it cannot be sent twice.
			btnSendBlock.setAlpha(0.5f);
			btnSendBlock.setEnabled(false);
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			progressBar.setVisibility(View.INVISIBLE);
			btnSendBlock.setAlpha(1.0f);
			btnSendBlock.setEnabled(true);
			// Captured as final so the dialog's listener can decide whether to close the screen.
			final boolean status = result.equals("200");

			String message = "";
			if (result.equals("200")) {
				// The stored state is the one after the command: 1 when the vehicle was unblocked
				// and is now blocked, 0 otherwise, so it is written before the flag flips.
				if (!veiculoTO.isBlocked()) {
					ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().putInt("statusCadeado", 1);
				} else {
					ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().putInt("statusCadeado", 0);
				}

				veiculoTO.setBlocked(!veiculoTO.isBlocked());

				// Marks the lock state as changed; apply then saves both values in the background.
				ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().putBoolean("statusCadeadoChange", true);
				ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().apply();
				message = "Comando enviado com sucesso!";
			} else {
				message = "O servidor não respondeu a esta requisição. Verifique senha e conectividade à internet";
			}

			new AlertDialog.Builder(BlockActivity.this)
					.setTitle("Alerta")
					.setMessage(message)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only a successful command closes the screen, so after a failure the
							// user can fix the password and try again.
							if (status){
								finish();
							}
						}
					})
					.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String statusCode = "";
			InputStreamReader inputStream;

			ControlePrincipal.getInstance().getClientLogged();

			SharedPreferences preferencesSiggo = getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE);
			// The typed password is uppercased before hashing, so "abc" and "ABC" give the same
			// hash.
			String senha = editTextPassword.getText().toString().toUpperCase();
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(senha.getBytes());
				// BigInteger drops leading zeros: a digest starting with byte 0x0a gives 31 hex
				// digits, and the loop pads it to the 32 the server expects.
				senha = new BigInteger(1, messageDigest.digest()).toString(16);
				while (senha.length() < 32) {
					senha = "0" + senha;
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			String baseUrlString = "";
			baseUrlString += "https://www.fleetlog.example/integracao/";

			// The status parameter asks for the opposite state: "off" for a blocked vehicle, "on"
			// for an unblocked one.
			String urlString = baseUrlString + "ComandoServlet?" +
					"id=" + preferencesSiggo.getString(Utils.LOGIN_USUARIO, "") +
					"&login=" + "ADM" +
					"&pass=" + senha +
					"&type=" + "block" +
					"&status=" + (isBlocked ? "off" : "on") +
					"&idVeiculo=" + veiculoTO.getIdVeiculo();

			// The password hash is masked in the log
			System.out.println("urlString bloqueio: " + urlString.replace("&pass=" + senha, "&pass=***"));

			String resposta = null;
			HttpURLConnection connection = null;
			try {
				URL url = new URL(urlString);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				connection.setReadTimeout(15000);
				connection.setConnectTimeout(15000);
				connection.connect();
				inputStream = new InputStreamReader(connection.getInputStream());
				BufferedReader bufferedReader = new BufferedReader(inputStream);
				StringBuilder stringBuilder = new StringBuilder();
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line);
				}
				bufferedReader.close();
				inputStream.close();
				resposta = stringBuilder.toString();

			} catch (IOException e) {
				e.printStackTrace();
				deslogarPorConexaoFraca();
				// Returns the empty code, which onPostExecute reports as an unanswered request
				// while the logout dialog appears.
				return statusCode;
			} finally {
				if (connection != null)
					connection.disconnect();
			}

			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				// External entities are never loaded
				db.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				InputSource is = new InputSource(new StringReader(resposta));
				Document doc = db.parse(is);

				// The first code element holds the server's result; onPostExecute treats only
				// "200" as success.
				statusCode = doc.getElementsByTagName("code").item(0).getTextContent();
				doc.getElementsByTagName("message").item(1).getTextContent();

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				Log.e("SIGGO", e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("SIGGO", e.getMessage());
			} catch (SAXException e) {
				e.printStackTrace();
				Log.e("SIGGO", e.getMessage());
			}

			// Stays empty after a parse or configuration error, so that case also shows the
			// failure message.
			return statusCode;
		}
	}

	/**
	 * Conexão perdida: avisa e encerra a sessão, na thread principal
	 */
	private void deslogarPorConexaoFraca() {
		// Called from doInBackground, so the dialog and logout are posted to the main thread,
		// where views may be touched.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BlockActivity.this);
				dialogBuilder.setTitle("Alerta");
				dialogBuilder.setMessage("Conexão fraca, estamos deslogando por segurança");
				dialogBuilder.show();
				// Logs out through the tabs activity right after showing the dialog, without
				// waiting for the user to close it.
				ControlePrincipal.getInstance().getActivityTabs().deslogar();
			}
		});
	}
}
