/*
 * Records a session's audio through MediaRecorder, or its video through a Camera2 capture session
 * that feeds the recorder's surface, into a temporary file, and then manages that result.
 * EmpezarGrabacion fills the static grabacionActual from _General settings and starts recording.
 * PausarGrabacion, VolverGrabacion and DetenerGrabacion then act on the same static recorder, and
 * stopping prepares Reproductor.player_PostGrabacion on the temporary file for playback.
 * GuardarGrabacion moves that file to the recording's own path and registers it in
 * DataAccess_Grabaciones, and EliminarGrabacion undoes both. DescargarGrabacion streams a remote
 * recording to disk while showing percent progress.
 */
package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.theinifinity.bussinesLogic.Permisos;
import com.talrorel.theinifinity.bussinesLogic.Rutas;
import com.talrorel.theinifinity.dataAccess.DataAccess_Grabaciones;
import com.talrorel.theinifinity.domain.Grabacion;
import com.talrorel.theinifinity.domain.Prueba;
import com.talrorel.theinifinity.domain.Recurso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Grabaciones {

	public static final String extension_audio = "mp3";
	public static final String extension_video = "mp4";
	/**
	 * Shared by every start, pause, resume and stop call; the audio branch of EmpezarGrabacion
	 * assigns a fresh instance, while the video branch configures the instance already held here.
	 */
	public static MediaRecorder recorder;
	/**
	 * Replaced by a new Grabacion at each EmpezarGrabacion, so stimuli added through
	 * AgregarRecurso before that call are dropped with the old object.
	 */
	public static Grabacion grabacionActual = new Grabacion();

	/***** ----- AGREGAR RECURSOS ----- *****/

	public static void AgregarRecurso(Recurso recurso) {
		// Stimuli are appended in call order to the recording in progress.
		grabacionActual.estimulos.add(recurso);
	}

	/***** ----- ACCIONES -> GRABAR ----- *****/

	static String ruta_grabacion_temporal = "";

	public static void EmpezarGrabacion(final Activity activity, final boolean Activar_SoloAudio) {
		try {
			System.out.println("EmpezarGrabacion");
			grabacionActual = new Grabacion();
			// The new id is one more than the id of the last stored recording, not the largest id:
			// with stored ids 3, 9, 5 the new id is 6, and an empty list starts at 1.
			if (DataAccess_Grabaciones.grabaciones.size() > 0)
				grabacionActual.id = DataAccess_Grabaciones.grabaciones.get(DataAccess_Grabaciones.grabaciones.size() - 1).id + 1;
			else
				grabacionActual.id = 1;
			grabacionActual.tipo = _General.tipo_de_sesion;
			grabacionActual.base = _General.base_de_fondo;
			grabacionActual.tiempo = _General.tiempo_establecido;
			grabacionActual.estimulos_cada = _General.estimulos_cada;
			// The stored flag follows camera availability, not the Activar_SoloAudio argument that
			// picks the branch below.
			grabacionActual.solo_audio = !_General.camara_disponible;
			// Without record permission nothing is started, but grabacionActual has already been
			// reset above.
			if (Permisos.permissionToRecordAccepted) {
				ruta_grabacion_temporal = Rutas.ConseguirRuta_GrabacionTemporal(activity, Activar_SoloAudio);
				/***** Audio *****/
				if (Activar_SoloAudio) {

					recorder = new MediaRecorder();
					recorder.reset();
					// MediaRecorder needs the source set before the output format, and the format
					// before the encoder and output file, so these calls keep that order.
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					// API 10 and later get AAC in an MPEG-4 container at 44.1 kHz and 96 kbps;
					// older devices use AMR narrowband in 3GPP at 8 kHz and 12.2 kbps.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
						recorder.setAudioSamplingRate(44100);
						recorder.setAudioEncodingBitRate(96000);
						recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					} else {
						recorder.setAudioSamplingRate(8000);
						recorder.setAudioEncodingBitRate(12200);
						recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					}
					recorder.setOutputFile(ruta_grabacion_temporal);

					try {
						// prepare must succeed before start; a failure of either is only logged
						// and leaves the recorder unstarted.
						recorder.prepare();
						recorder.start();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else /***** Video *****/
				{
					try {
						// The preview-only session is closed because the camera device gets a new
						// session below that targets both the preview and recorder surfaces.
						Video.closePreviewSession();
						recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
						recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						recorder.setOutputFile(ruta_grabacion_temporal);
						recorder.setVideoEncodingBitRate(1000000);
						recorder.setVideoFrameRate(24);
						recorder.setVideoSize(Video.mVideoSize.getWidth(), Video.mVideoSize.getHeight());
						recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
						recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
						// The hint maps display rotation to output rotation through the table that
						// matches the sensor mounting; sensor orientations other than 90 or 270
						// set no hint.
						int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
						// Sensor orientation in degrees: 90 is the default, 270 the inverse
						switch (Video.mSensorOrientation) {
						case 90:
							recorder.setOrientationHint(Video.DEFAULT_ORIENTATIONS.get(rotation));
							break;
						case 270:
							recorder.setOrientationHint(Video.INVERSE_ORIENTATIONS.get(rotation));
							break;
						}
						// The recorder's input surface fetched below is only available after
						// prepare, so this call must come first.
						recorder.prepare();

						SurfaceTexture texture = Video.mTextureView.getSurfaceTexture();

						// We configure the size of default buffer to be the size of camera preview we want.
						texture.setDefaultBufferSize(Video.mPreviewSize.getWidth(), Video.mPreviewSize.getHeight());

						// Capture request for recording
						Video.mPreviewBuilder = Video.mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

						// Set up Surface for the camera preview
						List<Surface> surfaces = new ArrayList<Surface>();

						Surface previewSurface = new Surface(texture);
						surfaces.add(previewSurface);
						Video.mPreviewBuilder.addTarget(previewSurface);

						// Set up Surface for the MediaRecorder
						Surface recorderSurface = recorder.getSurface();
						surfaces.add(recorderSurface);
						Video.mPreviewBuilder.addTarget(recorderSurface);

						// Start a capture session
						// Once the session starts, we can update the UI and start recording
						Video.mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {

							// Recording starts only once the session is configured and
							// Video.updatePreview has run, and start is posted to the UI thread.
							@Override
							public void onConfigured(CameraCaptureSession cameraCaptureSession) {
								try {
									Video.mPreviewSession = cameraCaptureSession;
									Video.updatePreview();

									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												System.out.println("COMIENZA A GRABAR!");
												recorder.start();

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
								// Configuration failure only shows a toast, and the prepared
								// recorder is never started.
								if (null != activity) {
									Toast.makeText(activity, "Failed", Toast.LENGTH_SHORT).show();
								}
							}
						}, Video.mBackgroundHandler);

					} catch (CameraAccessException | IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * MediaRecorder.pause and resume exist from API 24; any Exception, such as one from calling
	 * them before start, is logged and ignored.
	 */
	public static void PausarGrabacion() {
		if (Permisos.permissionToRecordAccepted) {
			try {
				recorder.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void VolverGrabacion() {
		if (Permisos.permissionToRecordAccepted) {
			try {
				recorder.resume();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops and releases the shared recorder, then prepares a fresh player on the temporary file
	 * so ReproducirGrabacion_PostGrabacion can play it back before it is saved or discarded.
	 */
	public static void DetenerGrabacion() {
		if (Permisos.permissionToRecordAccepted) {
			try {
				// stop() throws if no valid data was recorded; the recorder is released all the same.
				try {
					recorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// After release this recorder instance cannot be configured again.
				recorder.release();
				Reproductor.player_PostGrabacion = new MediaPlayer();
				try {
					Reproductor.player_PostGrabacion.setDataSource(ruta_grabacion_temporal);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					Reproductor.player_PostGrabacion.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean GuardarGrabacion(Grabacion grabacion, Activity activity) {
		try {
			System.out.println("GuardarGrabacion: " + grabacion.id);
			// The list and its persisted copy gain the recording only once, judged by the list's
			// equals-based contains, so saving again does not duplicate the entry.
			if (!DataAccess_Grabaciones.grabaciones.contains(grabacion)) {
				DataAccess_Grabaciones.grabaciones.add(grabacion);
				DataAccess_Grabaciones.EscribirGrabaciones(activity);
			}
			// mkdir returns false both when the folder already exists and when creation fails, so
			// the message on the else branch covers both cases.
			File folder = new File(activity.getExternalCacheDir().getAbsolutePath() + "/the_infinity");
			boolean success = false;
			try {
				success = folder.mkdir();
				if (success) {
					System.out.println("Directory created");
				} else {
					System.out.println("Directory alreadt exist");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The temporary file is moved rather than copied, so a second save of the same
			// recording finds no source file and reports failure.
			return copiarArchivo(ruta_grabacion_temporal, grabacion.ruta(activity));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the renameTo result; any exception also yields false.
	 */
	private static boolean copiarArchivo(String origen, String destino) {
		boolean copiado = false;
		try {
			File original = new File(origen);
			File copia = new File(destino);
			// renameTo reports a failed move (no source file, another volume) by returning false
			copiado = original.renameTo(copia);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return copiado;
	}

	public static void EliminarGrabacion(Grabacion grabacion, Activity activity) {
		try {
			// The delete result is ignored, so the entry is removed and the list rewritten even
			// when the file was missing or could not be deleted.
			new File(grabacion.ruta(activity)).delete();
			DataAccess_Grabaciones.grabaciones.remove(grabacion);
			DataAccess_Grabaciones.EscribirGrabaciones(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocking network and file I/O run on the calling thread, so this must be called off the UI
	 * thread; only the progress text is posted back to it.
	 */
	public static void DescargarGrabacion(final Prueba prueba, final Activity activity, final TextView textView) {
		System.out.println("DescargarGrabacion");
		try {
			String textoUrl = prueba.urlVideo();
			System.out.println(textoUrl);
			URL url = new URL(textoUrl);
			URLConnection conection = url.openConnection();
			conection.connect();
			// this will be useful so that you can show a tipical 0-100% progress bar
			int lenghtOfFile = conection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			OutputStream output = new FileOutputStream(Rutas.ConseguirRuta_GrabacionDescargada(activity, prueba.solo_audio));

			byte data[] = new byte[1024];

			long total = 0;

			int count;
			while ((count = input.read(data)) != -1) {
				// Progress is bytes so far over Content-Length: 50000 of 200000 bytes gives 25%,
				// and an unknown length (-1) keeps showing 0%.
				total += count;
				// publishing the progress....
				final int mostrar = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
				final String mensaje_mostrar = "" + mostrar + "%";

				// One runnable is posted for each read of up to 1024 bytes, so the UI thread gets
				// one text update per chunk.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							textView.setText(mensaje_mostrar);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				output.write(data, 0, count);
			}
			// flushing output
			output.flush();
			// closing streams
			output.close();
			input.close();

		} catch (Exception e) {
			// Any failure, from a bad URL to a write error, is only logged, and the caller
			// receives no result.
			Log.e("Error: ", e.getMessage());
		}
	}
}
