/*
 * Holds the static playback state shared with Grabaciones and the playback screen: the player
 * prepared after recording, the video view and audio player of a saved recording, and an optional
 * background player. Abrir_ReproduccionGrabacion selects a recording, copies its timing and
 * session type into _General and opens ReproducirGrabaciones_Activity. Configurar_Interfaces then
 * runs that screen's countdowns on background threads and, once time runs out, stops playback on
 * the UI thread and marks the session finished through _General flags.
 */
package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Colores;
import com.talrorel.theinifinity.bussinesLogic.Permisos;
import com.talrorel.theinifinity.domain.Grabacion;
import com.talrorel.theinifinity.gui.grabacion_reproducir.ReproducirGrabaciones_Activity;

public class Reproductor {
	public static Grabacion grabacion = new Grabacion();
	/**
	 * Created and prepared by Grabaciones.DetenerGrabacion; until then it is null, and start or
	 * stop throws an exception that is only logged.
	 */
	public static MediaPlayer player_PostGrabacion;
	public static VideoView videoView;
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Stopped when playback ends only if basefondo is true.
	 */
	public static MediaPlayer mediaPlayer_basefondo = null;
	public static int volumen_base = 0;
	public static boolean basefondo = false;

	/***** ----- ACCIONES -> REPRODUCIR ----- *****/

	public static void ReproducirGrabacion_PostGrabacion() {
		try {
			if (Permisos.permissionToRecordAccepted) {

				player_PostGrabacion.start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void DetenerReproducirGrabacion_PostGrabacion() {
		try {
			if (Permisos.permissionToRecordAccepted) {

				player_PostGrabacion.stop();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts _General into the paused, exited and finished state, then loads the recording's time,
	 * stimulus interval and session type so the new screen's countdowns use the recorded settings.
	 */
	public static void Abrir_ReproduccionGrabacion(final Activity activity, final Grabacion m_grabacion) {
		try {
			grabacion = m_grabacion;
			_General.pausa = true;
			_General.salir = true;
			_General.cuenta_atras_previa = true;
			_General.terminado = true;
			_General.terminado_previa = true;
			_General.tiempo_infinito = false;
			_General.tiempo_establecido = m_grabacion.tiempo;
			_General.estimulos_cada = m_grabacion.estimulos_cada;
			_General.tipo_de_sesion = m_grabacion.tipo;
			Intent myIntent = new Intent(activity, ReproducirGrabaciones_Activity.class);
			activity.startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***** ----- INTERFACE - ReproducirGrabacion_Activity ----- *****/
	public static void Configurar_Interfaces(final Activity activity) {
		try {
			final TextView textview_concepto = (TextView) activity.findViewById(R.id.textview_concepto);
			final TextView tiempoTextView = (TextView) activity.findViewById(R.id.tiempo);

			// New Thread
			(new Thread(new Runnable() {
				// Each stage runs only while _General.salir is false, so setting it elsewhere cuts
				// the sequence between stages: preliminary countdown, main countdown over the
				// recording's time, then stopping playback.
				public void run() {
					try {
						if (!_General.salir)
							Tiempo_Estimulos.CuentaRegresivaPrevia(3300, tiempoTextView, activity);
						if (!_General.salir) {
							_General.cuenta_atras_previa = false;
							Tiempo_Estimulos.CuentaRegresiva(Reproductor.grabacion.tiempo, tiempoTextView, activity);
						}
						if (!_General.salir)
							activity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										// LIBERAR-CRONÓMETRO

										if (Reproductor.grabacion.solo_audio) {
											// Audio-only recordings play through mediaPlayer and
											// others through videoView, so only the matching one
											// is stopped.
											try {
												mediaPlayer.stop();
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {

											try {
												videoView.stopPlayback();
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
										try {
											// BaseFondo
											if (Reproductor.basefondo)
												mediaPlayer_basefondo.stop();
										} catch (Exception e) {
											e.printStackTrace();
										}

										// These are the same flags that
										// Abrir_ReproduccionGrabacion sets, marking the session
										// finished for any code that reads _General.
										_General.pausa = true;
										_General.salir = true;
										_General.terminado = true;

										tiempoTextView.setText("");
										textview_concepto.setText("");

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			})).start();
			// -New Thread

			if (grabacion.tipo == 0)
				activity.findViewById(R.id.layout_conceptos).setVisibility(View.INVISIBLE);
			else {
				// New Thread
				(new Thread(new Runnable() {
					// Runs only for session types other than 0, alongside the timer thread,
					// showing the recording's stimuli in textview_concepto.
					public void run() {
						try {

							Tiempo_Estimulos.CuentaRegresiva_Estimulos_Grabacion(textview_concepto, activity, Colores.letras_oscuras1, Reproductor.grabacion);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})).start();
				// -New Thread
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
