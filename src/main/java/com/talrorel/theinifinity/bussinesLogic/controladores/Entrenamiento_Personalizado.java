/*
 * Lets the user set up a custom training of one to ten rounds in a dialog, then runs those rounds
 * one after another as practice sessions. All state is static: rondas holds each round's mode,
 * time and stimulus value, rondas_validas says how many of them are in use, and ronda_actual says
 * which one is running. MenuDialogFragment seeds six default rounds and binds each visible row's
 * spinner and text fields to its RondaEntrenamiento through ControlarRondas_NuevaBatalla and the
 * ten Interfaz_NuevaBatalla_Ronda methods. On start it trims the list and calls
 * Inicializar_Entrenamiento. SiguienteRonda_Entrenamiento copies the next round into _General and
 * opens SesionPractica_Activity, or finishes the activity once no round is left.
 * MenuPostDialogFragment offers playback and saving of the recording, and moves on to the next
 * round from its button or when it is dismissed.
 */
package com.talrorel.theinifinity.bussinesLogic.controladores;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.theinifinity.R;
import com.talrorel.theinifinity._propietateak.Colores;
import com.talrorel.theinifinity._propietateak.Fuentes;
import com.talrorel.theinifinity._propietateak.Premium;
import com.talrorel.theinifinity._propietateak._Ajustes;
import com.talrorel.theinifinity.adapter.SpinnerModosDeJuego;
import com.talrorel.theinifinity.bussinesLogic.Bases;
import com.talrorel.theinifinity.bussinesLogic.Permisos;
import com.talrorel.theinifinity.domain.Base;
import com.talrorel.theinifinity.domain.RondaEntrenamiento;
import com.talrorel.theinifinity.gui.grabacion_reproducir.SesionPractica_Activity;

import java.util.ArrayList;

/**
 * Holds only static members and has no instance state, so every dialog and session in the process
 * shares one training configuration at a time.
 */
public class Entrenamiento_Personalizado {
	
	// Dialogs
		public static MenuDialogFragment MenuDialogFragment_2;
		/**
		 * Setup dialog for the custom training. Its static activity field is the context the
		 * handlers below use. newInstance sets it, and onViewCreated replaces it with the
		 * fragment's current host.
		 */
		public static class MenuDialogFragment extends DialogFragment {
			/**
			 * Shared by all instances. The handlers read it when they fire, not when they are
			 * created, so a later newInstance or a recreation changes the activity they use.
			 */
			public static Activity activity;
		    /**
		     * The title goes into the argument bundle, so it survives fragment recreation. The
		     * activity goes into a static field, which does not travel with the bundle;
		     * onViewCreated therefore refreshes it.
		     */
		    public static MenuDialogFragment newInstance(String title,Activity activity) {
				MenuDialogFragment frag = new MenuDialogFragment();
				Bundle args = new Bundle();
				args.putString("title", title);
				frag.setArguments(args);
				MenuDialogFragment.activity = activity;
				return frag;
		    } 
		 
			/**
			 * Inflates entrenamiento_nuevo with the container as parent. The round rows, counter
			 * buttons, radio group and start button looked up later all come from this layout.
			 */
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
				return inflater.inflate(R.layout.entrenamiento_nuevo, container);
			}
			
			/**
			 * Wires up the whole dialog, and the order matters. The static button and TextView
			 * references must be set before ControlarRondas_NuevaBatalla runs. The default rounds
			 * must exist before the first redraw reads them through ronda(n).
			 */
			@Override
			public void onViewCreated(View view, Bundle savedInstanceState) {
				super.onViewCreated(view, savedInstanceState);
				
				// Fetch arguments from bundle and set title
				String title = getArguments().getString("title", "Enter Name");

				// The title is read from the bundle, with "Enter Name" as the fallback when the
				// key was never stored.
				getDialog().setTitle(title);
				// A fragment recreated with its activity (e.g. after a rotation) takes the new one.
				activity = getActivity();

				// Each block has its own try. A missing view or font in one part only skips that
				// part, and the rest of the dialog is still wired up.
				try{
					TextView titulo = (TextView) view.findViewById(R.id.menu_titulo);
					titulo.setTypeface(Fuentes.hardcore_poster);
				}catch(Exception e){e.printStackTrace();}
				

				
				// Gestión de las rondas.
				try{
					// These views go into static fields because the static
					// ControlarRondas_NuevaBatalla updates them on every change of the count.
					restar_ronda = (Button) view.findViewById(R.id.restar_ronda);
					restar_ronda.setTypeface(Fuentes.numeros);
					sumar_ronda = (Button) view.findViewById(R.id.sumar_ronda);
					sumar_ronda.setTypeface(Fuentes.numeros);
					rondasTextView = (TextView) view.findViewById(R.id.rondas);
					rondasTextView.setTypeface(Fuentes.hardcore_poster);


					// Generar rondas predeterminadas.
					rondas.clear();
					// The list is cleared just above, so each opening of the dialog starts again
					// from the same six default rounds instead of the last configuration. tipo
					// picks the spinner entry, tiempo the time field and estimulos_cada the
					// stimuli field.
					try {
						RondaEntrenamiento Ronda1 = new RondaEntrenamiento();
						Ronda1.tipo = 1;
						Ronda1.estimulos_cada = 10;
						Ronda1.tiempo = 60;
						rondas.add(Ronda1);
						RondaEntrenamiento Ronda2 = new RondaEntrenamiento();
						Ronda2.tipo = 1;
						Ronda2.estimulos_cada = 5;
						Ronda2.tiempo = 60;
						rondas.add(Ronda2);
						// Rounds 3 to 6 leave estimulos_cada at whatever RondaEntrenamiento starts
						// with. Their modes, 2 and 0, hide the stimuli field anyway.
						RondaEntrenamiento Ronda3 = new RondaEntrenamiento();
						Ronda3.tipo = 2;
						Ronda3.tiempo = 40;
						rondas.add(Ronda3);
						RondaEntrenamiento Ronda4 = new RondaEntrenamiento();
						Ronda4.tipo = 2;
						Ronda4.tiempo = 40;
						rondas.add(Ronda4);
						RondaEntrenamiento Ronda5 = new RondaEntrenamiento();
						Ronda5.tipo = 0;
						Ronda5.tiempo = 60;
						rondas.add(Ronda5);
						RondaEntrenamiento Ronda6 = new RondaEntrenamiento();
						Ronda6.tipo = 0;
						Ronda6.tiempo = 60;
						rondas.add(Ronda6);
					} catch (Exception e) {e.printStackTrace();}



					// With all six seeds added the count starts at 6. If a constructor threw
					// partway, the count matches however many rounds were added, and a count of 0
					// is raised to 1 by ControlarRondas_NuevaBatalla.
					rondas_validas = rondas.size(); // Por defecto establecemos como válidas todas las introducidas en rondas.
					// First redraw: clamps the count, sets the button states, and fills rows 1 to
					// rondas_validas from the list while hiding the rest.
					ControlarRondas_NuevaBatalla(view,activity);
					
					// The handlers change the count with no bounds check.
					// ControlarRondas_NuevaBatalla clamps it back into 1..10 and disables the
					// button at each end. For example, a press at 2 gives 1 and greys out
					// restar_ronda.
					restar_ronda.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							try{
								rondas_validas--;				
								ControlarRondas_NuevaBatalla(view,activity);
							}
							catch(Exception e){e.printStackTrace();}					
						}
					});
					// Raising the count past the list length makes ronda(n) append fresh rounds,
					// so going from 6 to 7 grows the list to seven. Lowering it again hides row 7
					// but keeps that round in the list until the start button trims it.
					sumar_ronda.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							try{
								rondas_validas++;				
								ControlarRondas_NuevaBatalla(view,activity);
							}
							catch(Exception e){e.printStackTrace();}					
						}
					});	
					// final Gestión de las rondas.
				}catch(Exception e){e.printStackTrace();}
				
				
				
				// Radiobutton selección grabación.
				try{
					
					// The recording choice is one global setting, not one per round. It reads and
					// writes _Ajustes.priorizar_camara, which Inicializar_Entrenamiento later
					// copies into _General.camara_disponible.
					RadioGroup seleccion_tipo_grabacion = (RadioGroup) view.findViewById(R.id.seleccion_tipo_grabacion);
					
					RadioButton grabacion_audio = (RadioButton) view.findViewById(R.id.grabacion_audio);
					grabacion_audio.setTypeface(Fuentes.nba_font);
					RadioButton grabacion_video = (RadioButton) view.findViewById(R.id.grabacion_video);
					grabacion_video.setTypeface(Fuentes.nba_font);
					
					// The initial checked state is set before the listener is attached, so opening
					// the dialog does not trigger a save.
					grabacion_audio.setChecked(!_Ajustes.priorizar_camara);
					grabacion_video.setChecked(_Ajustes.priorizar_camara);


					// Each change is saved at once through GuardarAjustes. An id matching neither
					// button leaves the flag as it was, but still saves.
					seleccion_tipo_grabacion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {						
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							try{
				                switch (checkedId) {
				                case R.id.grabacion_audio:
				                	_Ajustes.priorizar_camara = false;
				                  break;
				                case R.id.grabacion_video:
				                	_Ajustes.priorizar_camara = true;
				                  break;
				                }
								
								_Ajustes.GuardarAjustes(activity);
								
								
							}
							catch(Exception e){e.printStackTrace();}
							
						}
					});
					
					

					
					
					
					// Starts the training from the configured rounds: assign bases, drop the
					// rounds beyond the chosen count, then hand off to Inicializar_Entrenamiento.
					Button button_empezar = (Button) view.findViewById(R.id.button_empezar);
					button_empezar.setTypeface(Fuentes.numeros);
					button_empezar.setOnClickListener(new Button.OnClickListener() { @Override
			        public void onClick(View v) {
						try{
		                	 // Bases are handed out in list order: round 1 gets the first base,
		                	 // round 2 the second, and so on. Bases.bases() must return at least
		                	 // as many entries as rondas holds. Otherwise get(i) throws, the outer
		                	 // catch takes over and the training is not started.
		                	 ArrayList<Base> arr_bases = new ArrayList<Base>(); 
		                	 arr_bases.addAll(Bases.bases());
		                	 
		                	 int i = 0;
		                	 for(RondaEntrenamiento ronda : rondas){
		                		 ronda.base = arr_bases.get(i);
		                		 i++;
		                	 }
		                	 
		                	 
		                	 
		                	 // Eliminación de rondas no válidas.
		                	 if(rondas_validas < 10 && rondas.size() >= 10){try{rondas.remove(9);}catch(Exception e){e.printStackTrace();}}
		                	 // The checks run from index 9 down to 1, so each removal drops the
		                	 // current last element and the next test sees the smaller size.
		                	 // Example: six rounds with rondas_validas 3 remove indexes 5, 4 and
		                	 // 3, leaving rounds 1 to 3. With rondas_validas 6 no test passes.
		                	 // Index 0 is never removed, matching the lower bound of 1.
		                	 if(rondas_validas < 9 && rondas.size() >= 9){try{rondas.remove(8);}catch(Exception e){e.printStackTrace();}}
		                	 if(rondas_validas < 8 && rondas.size() >= 8){try{rondas.remove(7);}catch(Exception e){e.printStackTrace();}}
		                	 if(rondas_validas < 7 && rondas.size() >= 7){try{rondas.remove(6);}catch(Exception e){e.printStackTrace();}}
		                	 if(rondas_validas < 6 && rondas.size() >= 6){try{rondas.remove(5);}catch(Exception e){e.printStackTrace();}}
		                	 if(rondas_validas < 5 && rondas.size() >= 5){try{rondas.remove(4);}catch(Exception e){e.printStackTrace();}}
		                	 if(rondas_validas < 4 && rondas.size() >= 4){try{rondas.remove(3);}catch(Exception e){e.printStackTrace();}}
		                	 if(rondas_validas < 3 && rondas.size() >= 3){try{rondas.remove(2);}catch(Exception e){e.printStackTrace();}}
		                	 if(rondas_validas < 2 && rondas.size() >= 2){try{rondas.remove(1);}catch(Exception e){e.printStackTrace();}}
		                	 // Final eliminación de rondas no válidas.

							Inicializar_Entrenamiento(activity);
						}
						catch(Exception e){e.printStackTrace();}
					} });
					
					
					
				}catch(Exception e){e.printStackTrace();}
				// final Radiobutton selección grabación.

				
			}
		}	
		// final Dialogs 


		public static ArrayList<RondaEntrenamiento> rondas = new ArrayList<RondaEntrenamiento>();
	    /**
	     * Number of rounds the user has chosen, kept in 1..10 by ControlarRondas_NuevaBatalla.
	     * rondas may hold more entries than this until the start button trims it.
	     */
	    public static int rondas_validas;
	    /**
	     * Set in onViewCreated and read by ControlarRondas_NuevaBatalla. Before they are set, that
	     * method's first use of them throws, and its catch skips the whole update.
	     */
	    static TextView rondasTextView;
	    static Button restar_ronda, sumar_ronda;
		
		/**
		 * Resets the round counter to 0, so the first SiguienteRonda_Entrenamiento call lands on
		 * round 1. It then sets the _General flags shared by every round of this training:
		 * recording on and modo_entrenamiento_batalla 2. Finally it launches the first round.
		 */
		public static void Inicializar_Entrenamiento(Activity activity){
			try {
				ronda_actual = 0;
				
				// camara_disponible mirrors the saved audio/video choice, so picking audio in the
				// dialog gives false here.
				_General.camara_disponible = _Ajustes.priorizar_camara;
				_General.grabando = true;
				_General.modo_entrenamiento_batalla = 2;
	
				// Logs the list size after trimming, which is the number of rounds this training
				// will step through.
				System.out.println("Inicializar_Entrenamiento  rondas=" + rondas.size());
				
				SiguienteRonda_Entrenamiento(activity);
				
			} catch (Exception e) {e.printStackTrace();}
		}
		
		/**
		 * Number of the running round, counting from 1, or 0 before the first.
		 * SiguienteRonda_Entrenamiento increments it before reading the list.
		 */
		public static int ronda_actual;
		/**
		 * Moves to the next round and starts its session, or finishes the given activity once
		 * every round is done. Example with 3 rounds: the first three calls bring ronda_actual to
		 * 1, 2 and 3 and open three sessions. The fourth call makes it 4, which exceeds the size,
		 * so the activity finishes and nothing new is started.
		 */
		public static void SiguienteRonda_Entrenamiento(Activity activity){
			try {
				
				ronda_actual++;
				System.out.println("SiguienteRonda_Entrenamiento: " + ronda_actual);
				
				// The end check comes before ronda(), which on a number past the list would append
				// an empty round and run it.
				if(ronda_actual > rondas.size()){
					System.out.println("SiguienteRonda_Entrenamiento: TERMINADO");
					activity.finish();
					return;
				}
				
				RondaEntrenamiento ronda = ronda(ronda_actual);
				// The round's mode, time and stimulus value are copied into the static _General
				// fields before the session activity is started.
				_General.tipo_de_sesion = ronda.tipo;
				
				_General.tiempo_establecido = ronda.tiempo;
				_General.estimulos_cada = ronda.estimulos_cada;

				// Turns the base stored on the round by the start button into _General.base
				// through Bases.BaseSeleccionada.
				_General.base = Bases.BaseSeleccionada(activity, ronda.base);
				
				
				// startActivity returns at once. The next round runs only when
				// SiguienteRonda_Entrenamiento is called again, for example from
				// MenuPostDialogFragment.
				Intent sesionPractica_Activity = new Intent(activity, SesionPractica_Activity.class);
				activity.startActivity(sesionPractica_Activity);
			} catch (Exception e) {e.printStackTrace();}
		}
		
		/**
		 * Returns round numero_ronda, counting from 1, first appending new RondaEntrenamiento
		 * objects until the list is long enough. So ronda(8) on a six-round list adds two rounds
		 * and returns the eighth. For a number below 1, get throws, the catch prints it, and a new
		 * round outside the list is returned, so edits to it are kept nowhere.
		 */
		public static RondaEntrenamiento ronda(int numero_ronda){
			try {
				while(numero_ronda > rondas.size()){rondas.add(new RondaEntrenamiento());}
				return rondas.get(numero_ronda - 1);
			} catch (Exception e) {e.printStackTrace();}
			return new RondaEntrenamiento();
		}
		
		
		
		/**
		 * The one place that enforces the round count and redraws the setup. It clamps
		 * rondas_validas to 1..10, greys out a button at its limit and updates the counter text.
		 * Then each of the ten row methods either shows and binds its row or hides it.
		 */
		public static void ControlarRondas_NuevaBatalla(View view,Activity activity){
			try {
				
				// Clamping here rather than in the click handlers means a press past a limit is
				// undone: 10 plus one becomes 11 and is set back to 10.
				if(rondas_validas < 1){rondas_validas = 1;}
				if(rondas_validas > 10){rondas_validas = 10;}

				
				// Example: a count of 1 disables restar_ronda and a count of 10 disables
				// sumar_ronda. In between, both are enabled with the light text color.
				if(rondas_validas < 2){restar_ronda.setEnabled(false); restar_ronda.setTextColor(Colores.letras_oscuras3);}
				else{restar_ronda.setEnabled(true); restar_ronda.setTextColor(Colores.letras_claras1);}
				if(rondas_validas > 9){sumar_ronda.setEnabled(false); sumar_ronda.setTextColor(Colores.letras_oscuras3);}
				else{sumar_ronda.setEnabled(true); sumar_ronda.setTextColor(Colores.letras_claras1);}

				// The counter reads as the localized "rondas" string, then ": ", then the clamped
				// count.
				rondasTextView.setText(activity.getString(R.string.rondas) + ": " + rondas_validas);
						
				// All ten run on every change, so each visible row is rebound each time. Each
				// method checks rondas_validas itself to decide whether its row is shown.
				Interfaz_NuevaBatalla_Ronda1(view,activity);
				Interfaz_NuevaBatalla_Ronda2(view,activity);
				Interfaz_NuevaBatalla_Ronda3(view,activity);
				Interfaz_NuevaBatalla_Ronda4(view,activity);
				Interfaz_NuevaBatalla_Ronda5(view,activity);
				Interfaz_NuevaBatalla_Ronda6(view,activity);
				Interfaz_NuevaBatalla_Ronda7(view,activity);
				Interfaz_NuevaBatalla_Ronda8(view,activity);
				Interfaz_NuevaBatalla_Ronda9(view,activity);
				Interfaz_NuevaBatalla_Ronda10(view,activity);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	
		/**
		 * Binds row 1 to round 1 of the list. Listeners are attached before the fields are filled,
		 * so the setText calls at the end also run the watchers and write the shown values back
		 * into the round. Row 1 has no call that makes its layout visible. Since the count is
		 * clamped to at least 1 first, the hiding branch is not taken when called from
		 * ControlarRondas_NuevaBatalla.
		 */
		public static void Interfaz_NuevaBatalla_Ronda1(View view,Activity activity){
			if(rondas_validas>=1){
				try {
					// final, so the anonymous listeners below can capture it. They write to this
					// same object in the list, which keeps the edits when the row is later hidden.
					final RondaEntrenamiento ronda = ronda(1);
					
					TextView ronda1_TextView = (TextView) view.findViewById(R.id.ronda1_TextView);
					ronda1_TextView.setTypeface(Fuentes.nba_font);
					ronda1_TextView.setText(activity.getString(R.string.ronda) + " 1");
					
					TextInputLayout tiempo_ronda1_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda1_layout); tiempo_ronda1_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda1_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda1_layout); estimulos_ronda1_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda1 = (EditText) view.findViewById(R.id.tiempo_ronda1); tiempo_ronda1.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda1 = (EditText) view.findViewById(R.id.estimulos_ronda1); estimulos_ronda1.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda1);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					// The spinner position is stored directly as the round's tipo, so the
					// adapter's item order defines the mode numbers. Only positions 1 and 4 show
					// the stimuli field. Choosing 2, for example, hides it, while estimulos_cada
					// keeps its last value.
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda1_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda1_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					
					// Each keystroke reparses the whole field and stores the value clamped to
					// 20..90. Typing "1" stores 20, "15" still 20, and "150" stores 90, while the
					// field keeps showing what was typed. An empty or non-numeric field makes
					// parseInt throw, and the round keeps its previous time.
					tiempo_ronda1.addTextChangedListener(new TextWatcher() {
				            @Override
				            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				            	try{
				            		int tiempo = Integer.parseInt(tiempo_ronda1.getText().toString());
				                	if(tiempo < 20){tiempo = 20;}
				                	if(tiempo > 90){tiempo = 90;}
				                	
				            		ronda.tiempo = tiempo;
				            		
					            }catch(Exception e){e.printStackTrace();} 
				            }

				            @Override
				            public void afterTextChanged(Editable arg0) {}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
								
							}
				    });
					
					// Same scheme with only a lower bound: 0 or a negative entry stores 1, and any
					// larger int is stored as typed.
					estimulos_ronda1.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda1.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			                	
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					
					// Filling the widgets runs the listeners above. setText calls the watchers
					// right away, so a round holding a time of 10 would be shown as 10 but stored
					// as 20. The spinner selection leads to onItemSelected, which sets tipo and
					// the visibility of the stimuli field.
					spinner.setSelection(ronda.tipo);
					tiempo_ronda1.setText(ronda.tiempo + "");
					estimulos_ronda1.setText(ronda.estimulos_cada+"");
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda1_layout).setVisibility(View.GONE);  }
		}	
		/**
		 * Same binding as row 1, for round 2. It also makes ronda2_layout visible at the end,
		 * which brings the row back after the count drops below 2 and rises again.
		 */
		public static void Interfaz_NuevaBatalla_Ronda2(View view,Activity activity){
			if(rondas_validas>=2){
				try {
					// Returns the existing second seed round. Its values reappear in the fields
					// after hiding and showing, because the list kept them.
					final RondaEntrenamiento ronda = ronda(2);
					
					TextView ronda2_TextView = (TextView) view.findViewById(R.id.ronda2_TextView);
					ronda2_TextView.setTypeface(Fuentes.nba_font);
					ronda2_TextView.setText(activity.getString(R.string.ronda) + " 2");
					
					TextInputLayout tiempo_ronda2_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda2_layout); tiempo_ronda2_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda2_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda2_layout); estimulos_ronda2_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda2 = (EditText) view.findViewById(R.id.tiempo_ronda2); tiempo_ronda2.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda2 = (EditText) view.findViewById(R.id.estimulos_ronda2); estimulos_ronda2.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda2);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda2_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda2_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					// Clamped like row 1: "95" stores 90, and "45" is stored unchanged.
					tiempo_ronda2.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda2.getText().toString());
				                	if(tiempo < 20){tiempo = 20;}
				                	if(tiempo > 90){tiempo = 90;}
				                	
				            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					estimulos_ronda2.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda2.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					// The seed's tipo 1 makes the spinner callback keep the stimuli field visible,
					// showing the seeded value 5.
					spinner.setSelection(ronda.tipo);
					tiempo_ronda2.setText(ronda.tiempo + "");
					estimulos_ronda2.setText(ronda.estimulos_cada+"");
					
					view.findViewById(R.id.ronda2_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda2_layout).setVisibility(View.GONE); }
		}	
		/**
		 * Binds round 3, seeded with mode 2 and 40 seconds. On first display the spinner callback
		 * for position 2 hides the stimuli field.
		 */
		public static void Interfaz_NuevaBatalla_Ronda3(View view,Activity activity){
			if(rondas_validas>=3){
				try {
					final RondaEntrenamiento ronda = ronda(3);
					
					TextView ronda3_TextView = (TextView) view.findViewById(R.id.ronda3_TextView);
					ronda3_TextView.setTypeface(Fuentes.nba_font);
					ronda3_TextView.setText(activity.getString(R.string.ronda) + " 3");
					
					TextInputLayout tiempo_ronda3_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda3_layout); tiempo_ronda3_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda3_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda3_layout); estimulos_ronda3_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda3 = (EditText) view.findViewById(R.id.tiempo_ronda3); tiempo_ronda3.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda3 = (EditText) view.findViewById(R.id.estimulos_ronda3); estimulos_ronda3.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda3);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda3_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda3_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					// Lower bound example: "19" stores 20, and any value from 20 to 90 is stored
					// as typed.
					tiempo_ronda3.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda3.getText().toString());
			                	if(tiempo < 20){tiempo = 20;}
			                	if(tiempo > 90){tiempo = 90;}
			                	
			            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					estimulos_ronda3.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda3.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					spinner.setSelection(ronda.tipo);
					tiempo_ronda3.setText(ronda.tiempo + "");
					estimulos_ronda3.setText(ronda.estimulos_cada+"");
					
					view.findViewById(R.id.ronda3_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda3_layout).setVisibility(View.GONE); }
		}	
		/**
		 * Binds round 4. Rows 3 to 6 share one structure and differ only in the resource ids and
		 * the number passed to ronda().
		 */
		public static void Interfaz_NuevaBatalla_Ronda4(View view,Activity activity){
			if(rondas_validas>=4){
				try {
					final RondaEntrenamiento ronda = ronda(4);
					
					TextView ronda4_TextView = (TextView) view.findViewById(R.id.ronda4_TextView);
					ronda4_TextView.setTypeface(Fuentes.nba_font);
					ronda4_TextView.setText(activity.getString(R.string.ronda) + " 4");
					
					TextInputLayout tiempo_ronda4_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda4_layout); tiempo_ronda4_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda4_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda4_layout); estimulos_ronda4_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda4 = (EditText) view.findViewById(R.id.tiempo_ronda4); tiempo_ronda4.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda4 = (EditText) view.findViewById(R.id.estimulos_ronda4); estimulos_ronda4.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda4);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda4_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda4_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					tiempo_ronda4.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda4.getText().toString());
			                	if(tiempo < 20){tiempo = 20;}
			                	if(tiempo > 90){tiempo = 90;}
			                	
			            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					// Entering "0" stores 1. Clearing the field leaves the last stored value,
					// because parseInt of an empty string throws.
					estimulos_ronda4.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda4.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					
					spinner.setSelection(ronda.tipo);
					tiempo_ronda4.setText(ronda.tiempo + "");
					estimulos_ronda4.setText(ronda.estimulos_cada+"");
					
					view.findViewById(R.id.ronda4_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda4_layout).setVisibility(View.GONE); }
		}	
		/**
		 * Binds round 5, whose seed uses mode 0 with 60 seconds. Mode 0 also hides the stimuli
		 * field.
		 */
		public static void Interfaz_NuevaBatalla_Ronda5(View view,Activity activity){
			if(rondas_validas>=5){
				try {
					final RondaEntrenamiento ronda = ronda(5);
					
					TextView ronda5_TextView = (TextView) view.findViewById(R.id.ronda5_TextView);
					ronda5_TextView.setTypeface(Fuentes.nba_font);
					ronda5_TextView.setText(activity.getString(R.string.ronda) + " 5");
					
					TextInputLayout tiempo_ronda5_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda5_layout); tiempo_ronda5_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda5_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda5_layout); estimulos_ronda5_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda5 = (EditText) view.findViewById(R.id.tiempo_ronda5); tiempo_ronda5.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda5 = (EditText) view.findViewById(R.id.estimulos_ronda5); estimulos_ronda5.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda5);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda5_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda5_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					// The seed's 60 lies inside 20..90, so writing it back through this watcher
					// during the fill leaves it unchanged.
					tiempo_ronda5.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda5.getText().toString());
			                	if(tiempo < 20){tiempo = 20;}
			                	if(tiempo > 90){tiempo = 90;}
			                	
			            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					estimulos_ronda5.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda5.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					spinner.setSelection(ronda.tipo);
					tiempo_ronda5.setText(ronda.tiempo + "");
					estimulos_ronda5.setText(ronda.estimulos_cada+"");
					
					view.findViewById(R.id.ronda5_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {e.printStackTrace();}
			}else{ view.findViewById(R.id.ronda5_layout).setVisibility(View.GONE); }
		}	
		/**
		 * Binds round 6, the last seeded round. With the default count of 6 it is the last row
		 * shown when the dialog first opens.
		 */
		public static void Interfaz_NuevaBatalla_Ronda6(View view,Activity activity){
			if(rondas_validas>=6){
				try {
					final RondaEntrenamiento ronda = ronda(6);
					
					TextView ronda6_TextView = (TextView) view.findViewById(R.id.ronda6_TextView);
					ronda6_TextView.setTypeface(Fuentes.nba_font);
					ronda6_TextView.setText(activity.getString(R.string.ronda) + " 6");
					
					TextInputLayout tiempo_ronda6_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda6_layout); tiempo_ronda6_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda6_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda6_layout); estimulos_ronda6_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda6 = (EditText) view.findViewById(R.id.tiempo_ronda6); tiempo_ronda6.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda6 = (EditText) view.findViewById(R.id.estimulos_ronda6); estimulos_ronda6.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda6);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					// Switching this round to position 4 shows the stimuli field. The value there
					// is whatever estimulos_cada held, since the seed did not set one.
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda6_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda6_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					tiempo_ronda6.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda6.getText().toString());
			                	if(tiempo < 20){tiempo = 20;}
			                	if(tiempo > 90){tiempo = 90;}
			                	
			            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					estimulos_ronda6.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda6.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					spinner.setSelection(ronda.tipo);
					tiempo_ronda6.setText(ronda.tiempo + "");
					estimulos_ronda6.setText(ronda.estimulos_cada+"");
					
					view.findViewById(R.id.ronda6_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda6_layout).setVisibility(View.GONE); }
		}	
		/**
		 * Binds round 7. The first time the count reaches 7, ronda(7) appends a new
		 * RondaEntrenamiento. The row then starts from that class's own field values rather than
		 * from a seed.
		 */
		public static void Interfaz_NuevaBatalla_Ronda7(View view,Activity activity){
			if(rondas_validas>=7){
				try {
					final RondaEntrenamiento ronda = ronda(7);
					
					TextView ronda7_TextView = (TextView) view.findViewById(R.id.ronda7_TextView);
					ronda7_TextView.setTypeface(Fuentes.nba_font);
					ronda7_TextView.setText(activity.getString(R.string.ronda) + " 7");
					
					TextInputLayout tiempo_ronda7_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda7_layout); tiempo_ronda7_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda7_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda7_layout); estimulos_ronda7_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda7 = (EditText) view.findViewById(R.id.tiempo_ronda7); tiempo_ronda7.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda7 = (EditText) view.findViewById(R.id.estimulos_ronda7); estimulos_ronda7.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda7);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda7_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda7_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					tiempo_ronda7.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda7.getText().toString());
			                	if(tiempo < 20){tiempo = 20;}
			                	if(tiempo > 90){tiempo = 90;}
			                	
			            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					estimulos_ronda7.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda7.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					// For a freshly appended round these calls show its starting values, and the
					// time watcher immediately stores the clamped version of that time.
					spinner.setSelection(ronda.tipo);
					tiempo_ronda7.setText(ronda.tiempo + "");
					estimulos_ronda7.setText(ronda.estimulos_cada+"");
					
					view.findViewById(R.id.ronda7_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda7_layout).setVisibility(View.GONE); }
		}	
		/**
		 * Binds round 8, appended on demand like row 7. Raising the count from 6 to 8 in two
		 * presses appends round 7 on the first redraw and round 8 on the second.
		 */
		public static void Interfaz_NuevaBatalla_Ronda8(View view,Activity activity){
			if(rondas_validas>=8){
				try {
					final RondaEntrenamiento ronda = ronda(8);
					
					TextView ronda8_TextView = (TextView) view.findViewById(R.id.ronda8_TextView);
					ronda8_TextView.setTypeface(Fuentes.nba_font);
					ronda8_TextView.setText(activity.getString(R.string.ronda) + " 8");
					
					TextInputLayout tiempo_ronda8_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda8_layout); tiempo_ronda8_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda8_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda8_layout); estimulos_ronda8_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda8 = (EditText) view.findViewById(R.id.tiempo_ronda8); tiempo_ronda8.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda8 = (EditText) view.findViewById(R.id.estimulos_ronda8); estimulos_ronda8.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda8);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda8_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda8_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					tiempo_ronda8.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda8.getText().toString());
			                	if(tiempo < 20){tiempo = 20;}
			                	if(tiempo > 90){tiempo = 90;}
			                	
			            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					estimulos_ronda8.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda8.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					spinner.setSelection(ronda.tipo);
					tiempo_ronda8.setText(ronda.tiempo + "");
					estimulos_ronda8.setText(ronda.estimulos_cada+"");
					
					view.findViewById(R.id.ronda8_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda8_layout).setVisibility(View.GONE); }
		}	
		/**
		 * Binds round 9. At a count of 9 sumar_ronda is still enabled, and the same redraw shows
		 * rows 1 to 9 and hides row 10.
		 */
		public static void Interfaz_NuevaBatalla_Ronda9(View view,Activity activity){
			if(rondas_validas>=9){
				try {
					final RondaEntrenamiento ronda = ronda(9);
					
					TextView ronda9_TextView = (TextView) view.findViewById(R.id.ronda9_TextView);
					ronda9_TextView.setTypeface(Fuentes.nba_font);
					ronda9_TextView.setText(activity.getString(R.string.ronda) + " 9");
					
					TextInputLayout tiempo_ronda9_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda9_layout); tiempo_ronda9_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda9_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda9_layout); estimulos_ronda9_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda9 = (EditText) view.findViewById(R.id.tiempo_ronda9); tiempo_ronda9.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda9 = (EditText) view.findViewById(R.id.estimulos_ronda9); estimulos_ronda9.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda9);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda9_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda9_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					tiempo_ronda9.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda9.getText().toString());
			                	if(tiempo < 20){tiempo = 20;}
			                	if(tiempo > 90){tiempo = 90;}
			                	
			            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					estimulos_ronda9.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda9.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					spinner.setSelection(ronda.tipo);
					tiempo_ronda9.setText(ronda.tiempo + "");
					estimulos_ronda9.setText(ronda.estimulos_cada+"");
					
					view.findViewById(R.id.ronda9_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda9_layout).setVisibility(View.GONE); }
		}	
		/**
		 * Binds round 10, the upper limit. The clamp in ControlarRondas_NuevaBatalla keeps ronda()
		 * from being asked for an eleventh round from this dialog.
		 */
		public static void Interfaz_NuevaBatalla_Ronda10(View view,Activity activity){
			if(rondas_validas>=10){
				try {
					final RondaEntrenamiento ronda = ronda(10);
					
					TextView ronda10_TextView = (TextView) view.findViewById(R.id.ronda10_TextView);
					ronda10_TextView.setTypeface(Fuentes.nba_font);
					ronda10_TextView.setText(activity.getString(R.string.ronda) + " 10");
					
					TextInputLayout tiempo_ronda10_layout = (TextInputLayout) view.findViewById(R.id.tiempo_ronda10_layout); tiempo_ronda10_layout.setTypeface(Fuentes.nba_font);
					final TextInputLayout estimulos_ronda10_layout = (TextInputLayout) view.findViewById(R.id.estimulos_ronda10_layout); estimulos_ronda10_layout.setTypeface(Fuentes.nba_font);
					
					final EditText tiempo_ronda10 = (EditText) view.findViewById(R.id.tiempo_ronda10); tiempo_ronda10.setTypeface(Fuentes.numeros);
					final EditText estimulos_ronda10 = (EditText) view.findViewById(R.id.estimulos_ronda10); estimulos_ronda10.setTypeface(Fuentes.numeros);
					final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_ronda10);
					spinner.setAdapter(new SpinnerModosDeJuego(activity));
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					    @Override
					    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					        try{
					        	ronda.tipo = position;
					        	
					        	// Solo los modos 1 y 4 usan estímulos.
					        	if(position != 1 && position != 4){estimulos_ronda10_layout.setVisibility(View.GONE);}
					        	else{estimulos_ronda10_layout.setVisibility(View.VISIBLE);}
					        }catch(Exception e){e.printStackTrace();}
					    }
					    @Override
					    public void onNothingSelected(AdapterView<?> parent) {
					    }
					});
					tiempo_ronda10.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int tiempo = Integer.parseInt(tiempo_ronda10.getText().toString());
			                	if(tiempo < 20){tiempo = 20;}
			                	if(tiempo > 90){tiempo = 90;}
			                	
			            		 ronda.tiempo = tiempo;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					estimulos_ronda10.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			            	try{
			            		int estimulos_cada = Integer.parseInt(estimulos_ronda10.getText().toString());
			                	if(estimulos_cada < 1){estimulos_cada = 1;}
			                	
			                	ronda.estimulos_cada = estimulos_cada;
			            	}catch(Exception e){e.printStackTrace();} 
			            }

			            @Override
			            public void afterTextChanged(Editable arg0) {}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							
						}
				    });
					
					
					spinner.setSelection(ronda.tipo);
					tiempo_ronda10.setText(ronda.tiempo + "");
					estimulos_ronda10.setText(ronda.estimulos_cada+"");
					
					// At a count of 10 all ten rows are visible and sumar_ronda is disabled.
					view.findViewById(R.id.ronda10_layout).setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{ view.findViewById(R.id.ronda10_layout).setVisibility(View.GONE); }
		}	
		
		
		

		// Dialogs
		public static MenuPostDialogFragment MenuPostDialogFragment_2;
		/**
		 * Post-session dialog. Its static activity is the one it finishes when moving on.
		 * boton_pulsado makes sure the next round starts once per dialog, whether the user presses
		 * the button or closes the dialog another way.
		 */
		public static class MenuPostDialogFragment extends DialogFragment {
			/**
			 * Reset to false on each onViewCreated. The button sets it to true before calling
			 * dismiss, so onDismiss skips its own advance.
			 */
			public boolean boton_pulsado = false;
			static Activity activity;
		    /**
		     * The bundle stays empty and only the static activity is set. Unlike
		     * MenuDialogFragment, this class does not refresh the activity in onViewCreated, so a
		     * recreated fragment keeps the activity stored last.
		     */
		    public static MenuPostDialogFragment newInstance(Activity activity) {
				MenuPostDialogFragment frag = new MenuPostDialogFragment();
				Bundle args = new Bundle();
				frag.setArguments(args);
				MenuPostDialogFragment.activity = activity;
				return frag;
		    }
			
			/**
			 * Inflates pantalla_sesion_menu_post, which supplies the title, playback button, file
			 * name field with save icon, and exit button looked up below.
			 */
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
				return inflater.inflate(R.layout.pantalla_sesion_menu_post, container);
			}
			
			@Override
			public void onViewCreated(View view, Bundle savedInstanceState) {
				super.onViewCreated(view, savedInstanceState);
				
				boton_pulsado = false;
				
				// Runs on every view creation, including a recreation of the same dialog.
				Premium.IncrementarNuevaTab(activity);

				try{
					TextView terminado = (TextView) view.findViewById(R.id.terminado);
					terminado.setTypeface(Fuentes.hardcore_poster);
				}catch(Exception e){e.printStackTrace();}
				
				
				try{
					Button button_reproducir = (Button) view.findViewById(R.id.button_reproducir);
					button_reproducir.setTypeface(Fuentes.numeros);
					
					// Playback is offered only when Permisos.permissionToRecordAccepted is set;
					// otherwise the button stays disabled.
					if(Permisos.permissionToRecordAccepted){button_reproducir.setEnabled(true);}
					else{button_reproducir.setEnabled(false);}
					button_reproducir.setOnClickListener(new View.OnClickListener() { @Override
				        public void onClick(View v) {
							try{
								// ---- Reproducir.
								Reproductor.ReproducirGrabacion_PostGrabacion();
							}
							catch(Exception e){e.printStackTrace();}
							
						} });
				}catch(Exception e){e.printStackTrace();}
				
				
				// Guarda escrito.
				try{
					// Takes the typed name as it is, even an empty one, and stores it on
					// Grabaciones.grabacionActual before saving. The boolean from GuardarGrabacion
					// picks the success or error toast.
					TextView guardar_escrito = (TextView) view.findViewById(R.id.guardar_escrito);
					guardar_escrito.setTypeface(Fuentes.nba_font);
					final EditText guardar_nombre_archivo = (EditText) view.findViewById(R.id.guardar_nombre_archivo);
					guardar_nombre_archivo.setTypeface(Fuentes.nba_font);
					View icono_guardar = view.findViewById(R.id.icono_guardar);
					icono_guardar.setOnClickListener(new View.OnClickListener() { @Override
				        public void onClick(View v) {
							try{
								Grabaciones.grabacionActual.nombre = guardar_nombre_archivo.getText().toString();
								if(Grabaciones.GuardarGrabacion(Grabaciones.grabacionActual, activity)){
									Toast.makeText(activity, 
											activity.getString(R.string.archivo_guardado_correctamente), 
											Toast.LENGTH_SHORT).show();
								}
								else{
									Toast.makeText(activity, 
											activity.getString(R.string.error_al_guardar_el_archivo), 
											Toast.LENGTH_SHORT).show(); 
								}
							}
							catch(Exception e){e.printStackTrace();}
							
						} });
				}catch(Exception e){e.printStackTrace();}
				// fin guarda escrito.
				
				
				try{
					Button button_salir = (Button) view.findViewById(R.id.button_salir);
					button_salir.setTypeface(Fuentes.numeros);
					// The label is set in code to the fixed text SIGUIENTE, replacing whatever the
					// layout gives it.
					button_salir.setText("SIGUIENTE");
					button_salir.setOnClickListener(new View.OnClickListener() { @Override
				        public void onClick(View v) {
							try{
								// The flag is set first, so the dismiss below does not advance a
								// second time. The next round is then started, or the end of the
								// training handled, before the camera is closed, the dialog
								// dismissed and this activity finished. MenuPostDialogFragment_2
								// must refer to the dialog being shown; if it is null, dismiss
								// throws and the catch stops before finish.
								boton_pulsado = true;
								SiguienteRonda_Entrenamiento(activity);
								Video.Cerrar_TemaCamara();
								
								MenuPostDialogFragment_2.dismiss();
								
								activity.finish();
							}
							catch(Exception e){e.printStackTrace();}
							
						} });
				}catch(Exception e){e.printStackTrace();}
				
				
				
			}
			/**
			 * Runs on every dismissal. Playback is always stopped first. When the dialog closes
			 * without the button, it takes the same steps as the button. It sets the flag first,
			 * so any re-entry through the dismiss call below does not advance again.
			 */
			@Override
		   	public void onDismiss(DialogInterface dialog) {
				try{
					Reproductor.DetenerReproducirGrabacion_PostGrabacion();
					
					if(!boton_pulsado){
						boton_pulsado = true;
						
						
						// Both static references are null-checked on this path. A dismissal
						// without a stored instance or activity only skips those steps, and the
						// round still advances.
						if(MenuPostDialogFragment_2!=null){MenuPostDialogFragment_2.dismiss();}
						
						Video.Cerrar_TemaCamara();
						
						SiguienteRonda_Entrenamiento(activity);
						
						if(activity!=null){activity.finish();}
					}
					
				}
				catch(Exception e){e.printStackTrace();}
		    }
		}
		// final Dialogs.
		
}
